// IDE stand-in: language registry.
package com.intellij.lang

class Language(val id: String) {
  /**
   * A repeated ID silently replaces the earlier one here; IntelliJ's Language rejects duplicate
   * IDs.
   */
  init { registered[id] = this }

  companion object {
    private val registered = HashMap<String, Language>()
    fun findLanguageByID(id: String) = registered[id]
  }
}
