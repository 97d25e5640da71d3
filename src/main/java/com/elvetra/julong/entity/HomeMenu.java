package com.elvetra.julong.entity;

/** An entry of the home menu: icon resource and title. */
public class HomeMenu {
    public int icon;
    public String title;
}
