package com.elvetra.julong.presenter;

/** Marker interface of every presenter's view. */
public interface BaseView {
}
