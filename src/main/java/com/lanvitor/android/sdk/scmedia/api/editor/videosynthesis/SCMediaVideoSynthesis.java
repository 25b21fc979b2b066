/*
 * Entry point for video synthesis: newTask opens a task, and the nested Frame and Animation
 * builders describe a timed picture and a transition. Each builder collects values through chained
 * setters. Its package-private build runs when SCMediaVideoSynthesisTask adds the element; it
 * checks the required fields, then asks SCClassCreator to create the matching implementation by
 * class name with a type-keyed argument map. Both builders return SCVideoSynthesisElement.
 */
package com.lanvitor.android.sdk.scmedia.api.editor.videosynthesis;

import android.graphics.Rect;

import com.lanvitor.android.sdk.scmedia.core.SCMediaType;
import com.lanvitor.android.sdk.scmedia.core.editor.videosynthesis.SCVideoSynthesisElement;
import com.lanvitor.android.sdk.scmedia.core.util.SCClassCreator;

import java.util.Map;

public class SCMediaVideoSynthesis {

    /**
     * 创建视频合成任务
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask newTask() {
        // Each call returns a new, separate task, and no state is shared through this class.
        return new SCMediaVideoSynthesisTask();
    }

    public static class Frame {

        private static final String className = "com.lanvitor.android.sdk.scmedia.editor.videosynthesis.SCVideoSynthesisFrame";

        private String picture;
        private Rect pictureInVideoArea;
        /**
         * Stays 0 if setDuration is never called, because build does not require it.
         */
        private float duration;

        /**
         * 设置视频帧的图片
         */
        public Frame setPicture(String picture) {
            this.picture = picture;
            return this;
        }

        /**
         * 设置图片在视频中的位置和大小
         */
        public Frame setPictureInVideoArea(Rect pictureInVideoArea) {
            this.pictureInVideoArea = pictureInVideoArea;
            return this;
        }

        /**
         * 设置视频帧持续的时间
         */
        public Frame setDuration(float duration) {
            this.duration = duration;
            return this;
        }

        /* package **/
        SCVideoSynthesisElement build() {
            // Picture and area must both be set before the frame is added to a task; otherwise
            // adding it throws IllegalArgumentException.
            if (picture == null || pictureInVideoArea == null) {
                throw new IllegalArgumentException("SCMediaVideoSynthesis.Frame初始化失败");
            }
            // Arguments are keyed by parameter type, and float.class is the primitive type used
            // for duration.
            Map<Class, Object> args = SCClassCreator.createArgs();
            args.put(String.class, picture);
            args.put(Rect.class, pictureInVideoArea);
            args.put(float.class, duration);
            Object frame = SCClassCreator.createInstance(className, args);
            // A null from SCClassCreator means no instance was made, and it is turned into a
            // RuntimeException rather than returned as a null element.
            if (frame == null) {
                throw new RuntimeException("SCMediaVideoSynthesis.Frame初始化失败");
            }
            return (SCVideoSynthesisElement) frame;
        }

    }

    public static class Animation {

        private static final String className = "com.lanvitor.android.sdk.scmedia.editor.videosynthesis.SCVideoSynthesisAnimation";

        private SCMediaType.VideoSynthesisAnimationType animationType;
        /**
         * Defaults to 0.5 unless setDuration overrides it, so unlike Frame an unset duration is
         * not zero.
         */
        private float duration = 0.5f;

        /**
         * 设置转场的类型
         */
        public Animation setAnimationType(SCMediaType.VideoSynthesisAnimationType animationType) {
            this.animationType = animationType;
            return this;
        }

        /**
         * 设置转场的时间
         */
        public Animation setDuration(float duration) {
            this.duration = duration;
            return this;
        }

        /* package **/
        SCVideoSynthesisElement build() {
            // Only the type is required, because duration already has a default.
            if (animationType == null) {
                throw new IllegalArgumentException("SCMediaVideoSynthesis.Animation初始化失败");
            }
            Map<Class, Object> args = SCClassCreator.createArgs();
            args.put(SCMediaType.VideoSynthesisAnimationType.class, animationType);
            args.put(float.class, duration);

            Object animation = SCClassCreator.createInstance(className, args);
            if (animation == null) {
                throw new RuntimeException("SCMediaVideoSynthesis.Animation初始化失败");
            }
            return (SCVideoSynthesisElement) animation;
        }

    }

}
