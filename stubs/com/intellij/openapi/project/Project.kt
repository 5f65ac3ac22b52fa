// IDE stand-in: open project.
package com.intellij.openapi.project

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass

class Project {
  /**
   * One fixed module per project, whereas IntelliJ projects can hold many.
   */
  val module = Module(this)
  val classes = mutableListOf<PsiClass>()
  val files = mutableListOf<VirtualFile>()
}
