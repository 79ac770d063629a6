/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.yy.httpproxy.service;

class EmptyHolder
{
}
