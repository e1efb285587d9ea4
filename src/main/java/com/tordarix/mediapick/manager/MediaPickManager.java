/*
 * Defines only the callback that reports the MediaEntity whose selection changed.
 */
package com.tordarix.mediapick.manager;

import com.tordarix.mediapick.entity.MediaEntity;

/** Selection bookkeeping of the picker screens. */
public class MediaPickManager {
    public interface OnSelectItemChangeListener {
        void onSelectItemChange(MediaEntity media);
    }
}
