// IDE stand-in: search scopes and file index.
package com.intellij.psi.search

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiPackage

class GlobalSearchScope(val project: Project, val contains: (VirtualFile) -> Boolean)

object PackageScope {
  fun packageScope(aPackage: PsiPackage, includeSubpackages: Boolean) = GlobalSearchScope(aPackage.project) {
    it.packageName == aPackage.qualifiedName || includeSubpackages && it.packageName.startsWith(aPackage.qualifiedName + ".")
  }
}

object FilenameIndex {
  fun getVirtualFilesByName(name: String, scope: GlobalSearchScope) = scope.project.files.filter { it.name == name && scope.contains(it) }
}
