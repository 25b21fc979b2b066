/*
 * Declares the callback that gets the chosen pictures as a list of local paths.
 */
package com.lanvitor.takephoto;

import java.util.List;

/**
 * Hears the local paths of the pictures that the camera took or the album picked.
 */
public interface OperaterCompleteInf {
    void operateSucess(List<String> paths);
}
