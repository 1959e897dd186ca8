package com.velreren.data.result;

/**
 * One card of a CommonResult's "cards" list; the page code reads none of its keys.
 */
public class Card {
}
