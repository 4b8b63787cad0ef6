/*
 * Receives a profile choice by id with an optional point; FooterButtonListener passes null.
 */
package com.ralbelio.lux;

public interface ProfileSelectListener {

    public void onProfileSelected(int choice, LuxProfilePoint point);

}
