/*
 * Single-method callback that receives a possibly null message string.
 */
package com.velreren.live.push.ui.net

interface IToastView {
     fun showMessage(message: String?)
}
