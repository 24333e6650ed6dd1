/*
 * Abstract ButterknifeController subtype that adds no members of its own.
 */
package com.lannotra.android.ui.common;

import com.lannotra.android.ui.controllers.base.ButterknifeController;

public abstract class DetailController extends ButterknifeController {
}
