package com.norrano.yiyuanwatch.contacts;

/**
 * Adds nothing. MessageFragment extends this class rather than the superclass directly.
 */
public class BaseFragment extends android.support.v4.app.Fragment
{
}
