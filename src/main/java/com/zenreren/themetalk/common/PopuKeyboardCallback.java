/*
 * Callbacks from the popup keyboard for deleting an image, sending a file path, image taps, voice
 * taps and dismissal.
 */
package com.zenreren.themetalk.common;

public interface PopuKeyboardCallback {
   void deleteImage();
   void sendClick( String filePath);
   void imageClick();
   void voiceClick();
   void popuDismiss();
}
