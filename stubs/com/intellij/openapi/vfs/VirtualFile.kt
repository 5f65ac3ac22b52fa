// IDE stand-in: virtual files, a path and its text.
package com.intellij.openapi.vfs

class VirtualFile(path: String, val text: String) {
  val name = path.substringAfterLast('/')
  val packageName = path.substringBeforeLast('/', "").replace('/', '.')
}
