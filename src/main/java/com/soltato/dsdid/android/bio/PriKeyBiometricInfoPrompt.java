/*
 * Carries the title, subtitle and negative button text for the biometric prompt. The negative
 * button text is used only when the chosen authenticators exclude device credential, and the
 * androidx builder requires it in that case.
 */
package com.soltato.dsdid.android.bio;

public class PriKeyBiometricInfoPrompt {
    String title;
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return title;
    }

    String Subtitle;
    public void setSubtitle(String subtitle){
        this.Subtitle = subtitle;
    }
    public String getSubtitle(){
        return Subtitle;
    }

    String negativeButtonText;
    public String getNegativeButtonText() {
        return negativeButtonText;
    }
    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }
}
