/*
 * Declares the callback through which an edit screen hands back its result paths.
 */
package com.lanvitor.takephoto.camera;

import java.util.List;

/**
 * Hears the path of an edited picture.
 */
public interface EditSuccessInf {
    void editSuccess(List<String> paths);
}
