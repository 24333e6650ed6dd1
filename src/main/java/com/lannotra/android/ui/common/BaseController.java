/*
 * Conductor Controller base that only passes its optional argument Bundle to the superclass.
 */
package com.lannotra.android.ui.common;

import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;

public abstract class BaseController extends Controller {
    protected BaseController() {
    }

    protected BaseController(Bundle args) {
        super(args);
    }
}
