// IDE stand-in: UAST.
package org.jetbrains.uast

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod

class UFile(val classes: List<UClass>)

class UClass(val javaPsi: PsiClass)

class UAnnotation(val qualifiedName: String)

class UMethod(val javaPsi: PsiMethod) {
  val name get() = javaPsi.name
  /**
   * This is the same element as javaPsi here; real UAST gives the Kotlin element for Kotlin
   * sources.
   */
  val sourcePsi get() = javaPsi
  val uAnnotations get() = javaPsi.annotations.map(::UAnnotation)
}

fun UMethod.getContainingUClass() = UClass(javaPsi.containingClass)

fun UClass.getContainingUFile() = UFile(javaPsi.project.classes.filter { it.virtualFile == javaPsi.virtualFile }.map(::UClass))
