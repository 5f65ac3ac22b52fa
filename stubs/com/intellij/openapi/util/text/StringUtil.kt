// IDE stand-in: string helpers.
package com.intellij.openapi.util.text

object StringUtil {
  fun getPackageName(fqName: String) = fqName.substringBeforeLast('.', "")
}
