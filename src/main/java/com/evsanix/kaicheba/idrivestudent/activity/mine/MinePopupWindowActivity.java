/*
 * Acts as a bottom sheet with two rows whose meaning depends on the "flag" extra. With "sex" the
 * rows return a gender string; otherwise they start the camera or the gallery picker to get a head
 * picture. A gender choice finishes at once with result code 30 and a "sex" extra. A picture comes
 * back through onActivityResult, which resolves a file path with TackPicturesUtil, passes it
 * through ImageUtil.getZipImg and finishes with result code 20 and a "path" extra. Any touch that
 * the child views do not consume closes the sheet without a result.
 */
package com.evsanix.kaicheba.idrivestudent.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.Constant;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.ImageUtil;
import com.evsanix.kaicheba.idrivestudent.util.TackPicturesUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.util.Util;

import java.io.File;

import org.json.JSONObject;

/**
 * @Description 拍照 / 选择性别
 * @ClassName MinePopupWindowActivity
 */
public class MinePopupWindowActivity extends Activity implements View.OnClickListener,HttpResponseListener {
    private String TAG = "MinePopupWindowActivity";
    private TextView choose_from_phone,take_picture;
    private RelativeLayout bottom_relative, top_relative;
    private TextView pop_toptitle;
    private TackPicturesUtil tackPicUtil;  //获取图片的工具类

    /**
     * Read once in onCreate; any value other than "sex", including a missing extra (null), selects
     * picture mode.
     */
    private String flag = "";          //判断标识：sex性别  camera头像
    private String path = "";          //选择的头像图片路径
    private String sex = "";      	   //性别
    private ImageView sex_female;      //选女
    private ImageView sex_male;        //选男

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_dialog);

        pop_toptitle = (TextView) findViewById(R.id.pop_toptitle);
        top_relative = (RelativeLayout) findViewById(R.id.top_relative);
        bottom_relative = (RelativeLayout) findViewById(R.id.bottom_relative);
        sex_female = (ImageView) findViewById(R.id.sex_female);
        sex_male = (ImageView) findViewById(R.id.sex_male);
        take_picture = (TextView) findViewById(R.id.take_picture);
        choose_from_phone = (TextView) findViewById(R.id.choose_from_phone);

        top_relative.setOnClickListener(this);
        bottom_relative.setOnClickListener(this);

        // Created before any click, because onClick stores the camera's target path in it and
        // onActivityResult asks it to resolve the result.
        tackPicUtil = new TackPicturesUtil(this);

        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Sets the window attributes' width to the full display width so the sheet spans the
        // screen.
        windowLayoutParams.width = display.getWidth();

        if (getIntent() != null){
            flag = getIntent().getStringExtra("flag");
        }

        // Comparing from the literal means a null flag falls through to picture mode instead of
        // throwing.
        if ("sex".equals(flag)) {
            pop_toptitle.setText(R.string.choice_sex);
            sex_female.setVisibility(View.VISIBLE);
            sex_male.setVisibility(View.VISIBLE);
            // In gender mode the top row (take_picture) means male and the bottom row
            // (choose_from_phone) means female, matching the cases in onClick.
            take_picture.setText(R.string.male);
            choose_from_phone.setText(R.string.female);
        } else {
            pop_toptitle.setText(R.string.upload_head);
            sex_female.setVisibility(View.GONE);
            sex_male.setVisibility(View.GONE);
            take_picture.setText(R.string.take_picture);
            choose_from_phone.setText(R.string.choose_from_phone);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.top_relative:             //拍照 or 选男
                if ("sex".equals(flag)) {       //选择性别
                    sex = "男";
                    intent.putExtra("sex", sex);
                    // Result code 30 with a "sex" extra. PersonalDataActivity switches on its own
                    // request code, not on this value.
                    setResult(30, intent);
                    finish();
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File dir;
                    // Uses the external storage directory when Util.hasSDCard() reports one,
                    // otherwise the fixed Constant.IMG_APP_PATH; the directory is created on
                    // demand.
                    if (Util.hasSDCard()){
                        dir = new File(Environment.getExternalStorageDirectory()+Constant.IMG_PATH);
                    }else {
                        dir = new File(Constant.IMG_APP_PATH);
                    }
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    // A millisecond timestamp names the file, so repeated captures do not
                    // overwrite each other.
                    Uri imageFilePath = Uri.fromFile(new File(dir, System.currentTimeMillis()+".jpg"));
                    // The camera writes to EXTRA_OUTPUT and does not return the path itself, so
                    // the target is kept in tackPicUtil for getPicture to read after the capture.
                    tackPicUtil.tempPicPath =imageFilePath.getPath();

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                    startActivityForResult(intent, 1);// 1、启动系统应用；
                }
                break;
            case R.id.bottom_relative:          //本地图片 or 选女
                if ("sex".equals(flag)){
                    sex = "女";
                    intent.putExtra("sex", sex);
                    setResult(30, intent);
                    finish();
                } else {
                    // Gallery results carry a content URI in data, which getPicture resolves under
                    // request code 2.
                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent1, 2);// 2、启动系统应用；
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:            //拍照
            case 2:            //本地图片
                // The request code tells getPicture whether the result is a camera capture (1) or
                // a gallery pick (2); a null return leaves this sheet open without finishing.
                path = tackPicUtil.getPicture(requestCode, resultCode, data,false);
                if (path != null) {
                    // The result is written to a new timestamped path under external storage; an
                    // empty return shows an error toast and finishes with no result set.
                    path = ImageUtil.getZipImg(path,
                            Environment.getExternalStorageDirectory()+Constant.IMG_PATH+System.currentTimeMillis() + ".jpg", 980);
                    Log.i(TAG, "path == " + path);
                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(this, "获取图片出错", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        // Result code 20 with a "path" extra is what PersonalDataActivity reads
                        // under its request code 20.
                        setResult(20, intent);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * 上传头像
     * @param base64
     * @param imageType
     */
    public void uploadImageHttp(String base64, String imageType) {
        // Sends the base64 image and its type as request 2151; the reply reaches httpResponse,
        // which only shows a toast when the request fails.
        try {
            JSONObject json = new JSONObject();
            json.put("image", base64);
            json.put("imageType", imageType);
            HttpHelper.send(HttpParam.URL.UPLOAD_IMAGE, json, this, 2151, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        switch (id) {
            case 2151://上传图片
                if (code != HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast(message);
                }
                break;
            default:
                break;
        }
    }
}
