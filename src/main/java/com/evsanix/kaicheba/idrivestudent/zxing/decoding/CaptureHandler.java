package com.evsanix.kaicheba.idrivestudent.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.zxing.activity.IOnScannerListener;
import com.evsanix.kaicheba.idrivestudent.zxing.camera.CameraManager;
import com.evsanix.kaicheba.idrivestudent.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程：在解码线程解码预览帧，成功时在主线程回调，失败时取下一帧
 */
public final class CaptureHandler extends Handler {
	private final IOnScannerListener listener;
	private final ViewfinderView viewfinderView;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean decoding;

	public CaptureHandler(IOnScannerListener listener, Vector<BarcodeFormat> decodeFormats,
			String characterSet, ViewfinderView viewfinderView) {
		super(Looper.getMainLooper());
		this.listener = listener;
		this.viewfinderView = viewfinderView;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		CameraManager.get().startPreview();
	}

	private void decode(byte[] data, int width, int height) {
		Message message;
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					0, 0, width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			message = obtainMessage(R.id.decode_succeeded, result.getText());
		} catch (ReaderException | RuntimeException e) {
			message = obtainMessage(R.id.decode_failed);
		} finally {
			reader.reset();
		}
		message.sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		if (!decoding) {
			return;
		}
		if (msg.what == R.id.decode_succeeded) {
			decoding = false;
			if (listener != null) {
				listener.onCompleted(true, (String) msg.obj);
			}
		} else if (msg.what == R.id.decode_failed) {
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/**
	 * 重新开始预览和解码
	 */
	public void restartPreviewAndDecode() {
		decoding = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		viewfinderView.invalidate();
	}

	public void quitSynchronously() {
		decoding = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
