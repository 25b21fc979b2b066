/*
 * Listener BlurView calls on touch-up and when edit mode clears the redo list.
 */
package com.lanvitor.takephoto.paint;

interface NoticeNextAndPre {
    //当下一步或者是上一步的标识发生变化
    void notice();
}
