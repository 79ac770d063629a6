package com.norrano.yiyuanwatch.map;

/**
 * Declares no fields or methods.
 */
class MapPlaceholder {}
