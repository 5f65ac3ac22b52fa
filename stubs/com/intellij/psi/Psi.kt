// IDE stand-in: PSI.
package com.intellij.psi

import com.intellij.json.psi.JsonFile
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope

open class PsiElement(val project: Project, val virtualFile: VirtualFile? = null, val text: String? = null, val language: Language? = null) {
  fun isValid() = virtualFile == null || virtualFile in project.files
}

open class PsiFile(project: Project, file: VirtualFile) : PsiElement(project, file, file.text)

class PsiClass(project: Project, val qualifiedName: String, file: VirtualFile, vararg val supers: String) : PsiElement(project, file) {
  val name get() = qualifiedName.substringAfterLast('.')
}

class PsiMethod(val name: String, val containingClass: PsiClass, vararg val annotations: String) : PsiElement(containingClass.project, containingClass.virtualFile)

class PsiPackage(project: Project, val qualifiedName: String) : PsiElement(project)

class JavaPsiFacade(val project: Project) {
  fun findClass(fqn: String, scope: GlobalSearchScope) = project.classes.find { it.qualifiedName == fqn && scope.contains(it.virtualFile!!) }
  /**
   * A package that has only subpackages gives null here, unlike the IDE.
   */
  fun findPackage(name: String) = PsiPackage(project, name).takeIf { project.files.any { it.packageName == name } }
  companion object { fun getInstance(project: Project) = JavaPsiFacade(project) }
}

class PsiManager(val project: Project) {
  /**
   * Every file comes back as a JsonFile here, while the IDE picks the file's type and may return
   * null.
   */
  fun findFile(file: VirtualFile) = JsonFile(project, file)
  companion object { fun getInstance(project: Project) = PsiManager(project) }
}
