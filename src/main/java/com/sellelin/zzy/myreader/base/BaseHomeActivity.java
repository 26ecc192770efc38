package com.sellelin.zzy.myreader.base;

/**
 * Base of the start and home screens; they follow the same steps as the inner screens.
 */
public abstract class BaseHomeActivity extends BaseActivity {
}
