/*
 * Declares StyleHolder as an empty class with no members or behaviour.
 */
package com.velreren.qyui.style

class StyleHolder
