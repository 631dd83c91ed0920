/*
 * Embeds a camera preview and a viewfinder for scanning codes, tying CameraManager and a
 * CaptureHandler to the surface lifecycle. The camera opens only while a surface exists: on
 * surfaceCreated, or in onResume when the surface outlived a pause, and each path then asks the
 * handler to start decoding. The host must forward onResume, onPause and onDestroy. Set the
 * listener before the camera opens, because the handler takes the callback only when it is built.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.zxing.activity.IOnScannerListener;
import com.evsanix.kaicheba.idrivestudent.zxing.camera.CameraManager;
import com.evsanix.kaicheba.idrivestudent.zxing.decoding.CaptureHandler;
import com.evsanix.kaicheba.idrivestudent.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class QRCodeScanner extends RelativeLayout implements SurfaceHolder.Callback {

	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed, and tells onResume whether it can open the
	 * camera at once.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private SurfaceHolder surfaceHolder;
	private View root;
	private SurfaceView surfaceView;
	private IOnScannerListener callback;
	private Context context;

	public QRCodeScanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public QRCodeScanner(Context context) {
		super(context);
		this.context = context;
		init();

	}

	private void init() {
		root = inflate(context, R.layout.qrcode_scanner, this);
		initView();
		initEvent();
		// Push buffers are required for camera preview on older Android versions, and later
		// versions ignore the setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// CameraManager must be initialised here before any CameraManager.get() call in the
		// lifecycle methods.
		CameraManager.init(context);
		hasSurface = false;
	}

	private void initView() {
		viewfinderView = (ViewfinderView) root
				.findViewById(R.id.viewfinder_view);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
	}

	private void initEvent() {
		surfaceHolder.addCallback(this);
	}

	public void onResume() {
		if (hasSurface) {
			initCamera(surfaceHolder);
			// The new handler decodes once asked to, as in surfaceCreated.
			reScan();
		}
		decodeFormats = null;
		characterSet = null;
	}

	public void onPause() {
		if (handler != null) {
			// The handler is stopped and cleared, so the next initCamera builds a new one for the
			// reopened camera.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	public void onDestroy() {
		CameraManager manager = CameraManager.get();
		if (manager != null) {
			manager.releaseAll();
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException ioe) {
			return;
		}
		// An existing handler is kept, and a new one gets the current callback, formats and
		// character set.
		if (handler == null) {
			handler = new CaptureHandler(callback, decodeFormats, characterSet,
					viewfinderView);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
			reScan();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not closed here, because onPause closes the driver.
		hasSurface = false;
	}

	public void setOnCompletedListener(IOnScannerListener callback) {
		this.callback = callback;
	}

	public void reScan() {
		// Without a handler, because the camera is closed or failed to open, this does nothing.
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}
}
