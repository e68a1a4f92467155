/*
 * Shows one attached image full-screen and lets the user save it to shared pictures. j0 stores the
 * image URL, and onCreateView later passes it to a TouchImageView, so j0 must run first. The save
 * menu item calls checkPermissionAndSave, which may show a permission dialog instead of saving. A
 * granted result comes back through onRequestPermissionsResult, which runs the same check again.
 * saveImage writes the view's drawing-cache bitmap as a JPEG, through MediaStore on API 29 and up,
 * or into a temp file followed by a media scan on older versions.
 */
package app.notice;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.background.PermissionRequestListener;
import app.appkey.AppDataManager;
import app.media.TaggedHolder;
import app.imaging.ErrorListener;
import app.tasks.AppUtils;
import app.model.PermissionHelper;
import androidx.appcompat.app.AppCompatActivity;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageDetailFragment extends Fragment {

    /**
     * Set in j0 from the "AttachmentUrl" value and read by onCreateView, so j0 must run first or
     * the viewer gets null.
     */
    public String attachmentUrl;

    public TouchImageView imageView;

    /**
     * Taken from the application context in j0. It is the context for the toast and the media
     * scan, and it is used to look up the loader's AppDataManager.
     */
    public MyApplication app;

    // Fragment生命周期方法：当Fragment被创建时调用，用于初始化状态
    @Override
    public final void j0(Bundle savedInstanceState) {
        // 调用父类的onCreate方法，执行Fragment的基本创建逻辑
        super.j0(savedInstanceState);

        this.J0(true);
        // The cast assumes the application context is a MyApplication; any other type throws
        // ClassCastException here.
        this.app = (MyApplication) this.R().getApplicationContext();

        this.attachmentUrl = this.g.getString("AttachmentUrl");
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_photo_details, menu);
    }

    // Fragment生命周期方法：当需要创建Fragment的视图时调用
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用LayoutInflater加载Fragment的布局文件，布局文件定义了Fragment的UI界面
        View rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);

        // 在Fragment的布局中查找并获取工具栏
        Toolbar tb = rootView.findViewById(R.id.toolbar_photo_details);

        tb.setTitle("");

        AppUtils.setupToolbar((AppCompatActivity) this.R(), tb, 2131231189, true);

        // 初始化图片显示控件
        this.imageView = rootView.findViewById(R.id.image);

        // The loader is the AppDataManager kept as second in the TaggedHolder for this
        // application; a different type there fails the cast.
        this.imageView.setImageUrl(this.attachmentUrl, (AppDataManager) TaggedHolder.getInstance(this.app).second);

        return rootView;
    }

    /**
     * Returns true for home and save only; any other item id returns false, leaving it unhandled
     * here.
     */
    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {

            this.R().k().O();

            return true;

        } else if (itemId == R.id.save) {

            this.checkPermissionAndSave();

            return true;
        }

        return false;
    }

    /**
     * A denial or an empty grantResults array ends here with no save and no message. Codes 1 and 2
     * are the same values checkPermissionAndSave passes as dialog types.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode: 权限请求的标识码，用于区分不同的权限请求
        // permissions: 权限名称数组，表示哪些权限被请求了
        // grantResults: 授权结果数组，与permissions数组一一对应，表示每个权限的授权结果

        if ((requestCode == 1 || requestCode == 2) // 检查请求代码是否为1或2
                && grantResults.length > 0 // 检查grantResults数组是否有元素，确保有权限被请求
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 检查第一个权限的授权结果是否为已授予

            // 若权限已被授予，重新检查权限并保存图片
            this.checkPermissionAndSave();
        }
    }

    /**
     * From API 33 no runtime permission is checked. Below that, the dialog type is 1 from API 26
     * through 32 and 2 below 26, and both types get the same message. When permission is missing,
     * nothing is saved on this call.
     */
    public final void checkPermissionAndSave() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 33
            this.saveImage();
        } else {
            // 检查当前应用是否拥有读取外部存储的权限
            if (PermissionHelper.checkPermission(this.T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // 若未被授予，检查设备的API级别是否大于等于26
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 26
                    // 以类型1显示权限提示对话框
                    this.showPermissionDialog(1);
                } else {
                    // 若API级别低于26，以类型2显示权限提示对话框
                    this.showPermissionDialog(2);
                }
            } else {
                // 若检测到权限已被授予，调用saveImage方法保存图片
                this.saveImage();
            }
        }
    }

    /**
     * Any exception is printed and swallowed, so a failed save shows no toast. The stream is
     * closed after the try either way.
     */
    public final void saveImage() {
        FileOutputStream fos = null;
        File imageFile = null;

        try {

            // 定义图片文件名
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

            // 获取图片保存目录
            File storageDir = ErrorListener.getImageDirectory(this.app);

            // From API 29 the image is inserted through MediaStore under Pictures/<app name>.
            // imageFile stays null, so the media scan below is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29


                String mGalleryFolder = this.T().getString(R.string.app_name); // 应用专属相册名

                // 获取 ContentResolver
                ContentResolver resolver = this.T().getContentResolver();

                // 创建 ContentValues
                ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName + ".jpg"); // 图片文件名
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg"); // 图片文件类型

                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + mGalleryFolder); // 图片存放路径

                // 使用ContentResolver 对 MediaStore.Images.Media.EXTERNAL_CONTENT_URI 进行插入，也就是照片的外部存储
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                // 打开图片Uri的输出流
                fos = (FileOutputStream) resolver.openOutputStream(imageUri);

            } else {

                // 创建图片文件
                imageFile = File.createTempFile(imageFileName, ".jpeg", storageDir);

                // 文件输出流保存图片
                fos = new FileOutputStream(imageFile);
            }

            // 启用 ImageView 的缓存并获取图片 Bitmap
            this.imageView.setDrawingCacheEnabled(true); // 启用 DrawingCache
            // The drawing cache holds what the view currently renders, so the saved JPEG matches
            // the on-screen view at its size rather than the source file.
            Bitmap bitmap = this.imageView.getDrawingCache(); // 获取缓存的 Bitmap
            // 将图片保存到文件
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                storageDir.toString();

                // Only the pre-29 temp file needs a scan so the gallery indexes it.
                if (imageFile != null) {
                    // 更新系统图库
                    MediaScannerConnection.scanFile(
                            this.app,
                            new String[]{imageFile.getPath()}, // 图片路径
                            new String[]{"image/jpeg"},        // MIME 类型
                            new MediaScanCompletionListener()   // 扫描完成监听器
                    );
                }


                Toast.makeText(this.app, this.app.getResources().getString(R.string.image_saved), Toast.LENGTH_SHORT).show(); // 保存成功提示

            }
        } catch (Exception e) {
            e.printStackTrace(); // 打印异常堆栈信息
        }
        // 关闭文件输出流
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace(); // 打印异常堆栈信息
            }
        }
    }

    /**
     * The agree button gets a PermissionRequestListener built from mType, the value 8 and this
     * fragment.
     */
    public final void showPermissionDialog(int mType) { // mType = 1, 2

        // 创建AlertDialog的构造器，用于构建弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(T());

        // 设置对话框的确认按钮为同意选项
        builder.setPositiveButton(R.string.agree, new PermissionRequestListener(mType, 8, this));

        String message = "";
        if (mType == 1 || mType == 2) {
            message = this.X(R.string.noPermission_writeExternalStorage_AllDown);
        }

        // 调用自定义方法显示AlertDialog，参数包括：
        // 1. AlertDialog的构造器
        // 2. 对话框消息内容
        // 3. 布尔标志（这里为false）
        AppUtils.showDialog(builder, message, false);
    }
}
