/*
 * Adapts the media camera to this library. Each shot or edited path goes into CameraActivity's
 * static picPathList, by position. Blur opens this library's BlurFragment. Finishing hands control
 * back to the activity through its back press.
 */
package com.lanvitor.takephoto.camera;

import com.lanvitor.takephoto.paint.BlurFragment;

import java.util.List;

/**
 * The camera of CameraActivity: the media camera, keeping what it shoots in CameraActivity's list,
 * which the activity reports when it is left; its blur step is this library's own.
 */
public class CameraFragment extends com.lanvitor.android.sdk.media.ui.camera.CameraFragment {

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    @Override
    protected void onPhotoTaken(String path) {
        // Shots are appended in order, so each shot's place in the list is the index that
        // onPhotoEdited later receives.
        CameraActivity.picPathList.add(path);
    }

    @Override
    protected void onPhotoEdited(int index, String path) {
        // Replaces the path at the edited shot's place, so the list keeps its order and length.
        CameraActivity.picPathList.set(index, path);
    }

    @Override
    protected void openBlur(String path) {
        BlurFragment fragment = BlurFragment.newInstance();
        fragment.setEditSuccessInf(new EditSuccessInf() {
            @Override
            public void editSuccess(List<String> paths) {
                // The blur screen answers with a list, and only its first path reaches the edit
                // listener.
                editListener.onEditSucess(paths.get(0));
            }
        });
        openEdit(fragment);
    }

    @Override
    protected void finishShooting() {
        // Ends shooting through the activity's back handling, which is where the collected paths
        // are reported.
        getActivity().onBackPressed();
    }
}
