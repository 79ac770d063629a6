package com.norrano.yiyuanwatch.contacts;

/**
 * Adds nothing; the home screen's tab fragments extend this class rather than Fragment directly.
 */
public class BaseFragment extends android.support.v4.app.Fragment
{
}
