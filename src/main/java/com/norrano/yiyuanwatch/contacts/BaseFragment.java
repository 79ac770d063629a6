package com.norrano.yiyuanwatch.contacts;

/**
 * Adds nothing. MessageFragment extends this class rather than the superclass directly.
 */
public class BaseFragment extends a.b.d.a.m
{
}
