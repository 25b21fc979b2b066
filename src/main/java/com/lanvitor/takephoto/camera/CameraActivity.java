/*
 * Hosts the camera fragment and keeps the paths of taken photos in a static list that other code
 * shares. On back it reports those paths to the registered callbacks. On destroy it clears the
 * list and resets ConfigManager's picIndex, so the next session starts empty.
 */
package com.lanvitor.takephoto.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.lanvitor.takephoto.ConfigManager;
import com.lanvitor.takephoto.OperaterCompleteInf;
import com.lanvitor.takephoto.R;
import com.lanvitor.takephoto.imagepicker.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends FragmentActivity {

    public static List<String> picPathList = new ArrayList<>();
    private int maxCanTakePhotoNum = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo limit from the intent, -1 when absent, is passed unchanged to the fragment in
        // replaceFra.
        maxCanTakePhotoNum = getIntent().getIntExtra("takephoto_max_num", -1);
        // Set before setContentView so that the inflated layout uses the full-screen theme.
        setTheme(R.style.camera__CameraFullScreenTheme_Base);
        setContentView(R.layout.activity_camera_library);
        replaceFra();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void replaceFra(){
        CameraFragment cameraFra = CameraFragment.newInstance();
        Bundle arguments=new Bundle();
        arguments.putInt("takephoto_max_num",maxCanTakePhotoNum);
        cameraFra.setArguments(arguments);
        // commitAllowingStateLoss lets the transaction proceed even after the activity state has
        // been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, cameraFra).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigManager.getInstence().setPicIndex(0);
        picPathList.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OperaterCompleteInf operaterCompleteInf= ConfigManager.getInstence().getOperaterCompleteInf();

        // Callbacks run only when at least one photo was taken and operaterCompleteInf is
        // registered; operateSucess receives the static list object itself, which onDestroy clears
        // afterwards.
        if (picPathList.size() > 0 && operaterCompleteInf != null) {
            operaterCompleteInf.operateSucess(picPathList);
            if (ConfigManager.getInstence().getIVideoAndPhotoOperation()!=null){
                List<ImageItem>imageItemList=new ArrayList<>();
                for(String path:picPathList){
                    ImageItem imageItem=new ImageItem();
                    // Each path is wrapped as an image item stamped with the current time.
                    imageItem.type=ImageItem.FILE_TYPE_IMAGE;
                    imageItem.localPath=path;
                    imageItem.addTime=System.currentTimeMillis();
                    imageItemList.add(imageItem);
                }
                ConfigManager.getInstence().getIVideoAndPhotoOperation().onSelect(imageItemList);
            }
        }
    }



}
