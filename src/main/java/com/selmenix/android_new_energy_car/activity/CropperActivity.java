/*
 * Lets the user crop an image picked elsewhere, passed in as the intent's data Uri, then saves the
 * crop as a PNG and returns its file Uri. initData loads the image into the crop widget, after
 * refusing images that are too large. The crop button shows the cropped result, and back returns
 * to the cropper. The ok button only works after a crop. A worker thread scales and writes the
 * file while a loading popup is shown, then posts to the handler, which sets the result and
 * finishes.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropperActivity extends BaseFinalActivity implements OnClickListener{

	CropImageView cropImageView;
	ImageView croppedImageView;
	Bitmap croppedImage;
	
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// initData opens this Uri, so it has to be set before initData runs.
		uri = getIntent().getData();
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_cropper);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		croppedImageView = (ImageView) findViewById(R.id.croppedImageView);
		
		back = (Button) findViewById(R.id.back);
		crop = (Button) findViewById(R.id.crop);
		ok = (Button) findViewById(R.id.ok);
	}

	@Override
	public void initData() {
		
		setTitle("图片裁切");
		// Both ratio arguments are the same constant, 10, so the crop selection keeps equal width
		// and height terms.
		cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
		
		try {
			InputStream in=getContentResolver().openInputStream(uri);
			// available() gives the bytes the stream can deliver without blocking. Over 8,400,000
			// is refused with a toast and the activity finishes without decoding a bitmap.
			int ava=in.available();
			Log.e("Long", "available"+ava);
			if(ava>8400000){
				Toast.makeText(this, "图片超过限制", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				croppedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
				
				if(croppedImage != null)
					setImage(croppedImage);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setImage(Bitmap bitmap) {
		cropImageView.setImageBitmap(bitmap);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		crop.setOnClickListener(this);
		ok.setOnClickListener(this);
		// The title-bar back button finishes without setting any result.
		getBackBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onAfterInit() {
		
	}

	@Override
	public void query() {
		
	}

	@Override
	public void freshUI() {
		
	}

	@Override
	public void submit() {
		
	}
	
	/**
     * 设置字体
     */
    public void setFont(ViewGroup root, Typeface typeface) {
        // Walks the view tree depth-first. EditText and Button both extend TextView, so the single
        // cast covers all three; other ViewGroups are recursed into, and any other view is left
        // unchanged.
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView || v instanceof EditText
                    || v instanceof Button) {
                ((TextView) v).setTypeface(typeface);
            } else if (v instanceof ViewGroup) {
                setFont((ViewGroup) v, typeface);
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			
			// isCrop records whether the screen currently shows a crop. back clears it, so ok
			// refuses again until crop is pressed.
			isCrop = false;
			back();
			break;
			
		case R.id.crop:
			
			isCrop = true;
			crop();
			break;
			
		case R.id.ok:
			
			 ok();
			break;

		default:
			break;
		}
	}
	
	boolean isCrop = false;

	private void back() {
		croppedImage = null;
		
		cropImageView.setVisibility(View.VISIBLE);
		croppedImageView.setVisibility(View.GONE);
		
	}

	private void crop() {
		// Takes the current selection as the pending result, then swaps the cropper for the
		// preview.
		croppedImage = cropImageView.getCroppedImage();
		croppedImageView.setImageBitmap(croppedImage);
		
		cropImageView.setVisibility(View.GONE);
		croppedImageView.setVisibility(View.VISIBLE);
		
	}
	
	// 当前PopupWindow对象
    private PopupWindow popupWindow;
    
    private Button ok,crop,back;
    
    @SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				popupWindow.dismiss();
				Intent data=new Intent();
				Log.e("path:", "uriPath:"+newUri.getPath());
				data.setData(newUri);
				setResult(0, data);
				finish();
				
				break;
			case 1:
				popupWindow.dismiss();
				break;

			default:
				break;
			}
		};
	};
    
    
	private void ok() {
		if(!isCrop){
			Toast.makeText(this, "请先裁切图片", Toast.LENGTH_LONG).show();
		}
		else{
			openPop();
			// Writing happens off the main thread; all UI work goes back through handler message
			// 0, or 1 when the file cannot be written.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					  //裁切后保存到文件
			        String dir = Environment.getExternalStorageDirectory() //SD卡
			                + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
			        File file = new File(dir);
			        file.mkdirs();// 创建文件夹
			        // The file goes in DCIM/Camera on external storage. Its name is "IMG", then
			        // Utils.getVideoDate(), then ".png". mkdirs creates the folder when it does
			        // not yet exist.
			        String fileName = dir + "IMG" + Utils.getVideoDate() + ".png";
			        
					// newUri is set before the write starts, so the handler can read it once
					// message 0 arrives.
					newUri	=  Uri.fromFile(new File(fileName));
			       
			        FileOutputStream out = null;
			        try {
			            out = new FileOutputStream(fileName);
			            // The crop is scaled so its longer side is 600 pixels before compression,
			            // and the scaled copy replaces the field.
			            croppedImage=zoomImage(croppedImage, 600);
			            croppedImage.compress(Bitmap.CompressFormat.PNG, 30, out);

			        } catch (FileNotFoundException e) {
			            e.printStackTrace();
			            handler.sendEmptyMessage(1);
			            return;
			        }finally{
			            if (out != null) {
			                try {
			                    out.flush();
			                    out.close();
			                } catch (IOException e) {
			                    e.printStackTrace();
			                }
			            }
			        }
			        if(croppedImage!=null)
			        croppedImage.recycle();
			        
			        // Sent once the write succeeds; a caught FileNotFoundException sends
			        // message 1 instead.
			        handler.sendEmptyMessage(0);
				}
			}).start();

		}
	}
	private Uri newUri=null;

    private void openPop() {
        // The popup is inflated once and reused on later ok presses.
        if (popupWindow == null) {
            View v = getLayoutInflater().inflate(R.layout.layout_loading,
                    null);
            popupWindow = new PopupWindow(v, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
        }
        popupWindow.showAtLocation(getBackBtn(), Gravity.CENTER, 0, 0);
    }

    /**
     * 缩放图片
     * 
     * @param bgimage 原图
     * @param longSide 缩放后长边的长度
     * @return 缩放后的图片
     */
    public Bitmap zoomImage(Bitmap bgimage, double longSide) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 按长边计算缩放率
        float scale = 0;
        // The longer side is scaled to longSide and the aspect ratio is kept. For 1200x800, the
        // scale is 600/1200 = 0.5, giving 600x400. For 300x200, the scale is 2.0, so small images
        // are enlarged. Equal sides take the height branch, which gives the same scale.
        if (width > height)
            scale = ((float) longSide) / width;
        else {
            scale = ((float) longSide) / height;
        }
        // 缩放图片动作
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
    
    private static final int ROTATE_NINETY_DEGREES = 90;
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	
	Uri uri;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
