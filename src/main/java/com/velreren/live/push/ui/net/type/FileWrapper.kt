/*
 * Pairs a file with its media type string so both travel together.
 */
package com.velreren.live.push.ui.net.type

import java.io.File

class FileWrapper(val mediaType: String, val file: File) {

}
