// IDE stand-in: JSON PSI, over Jackson.
package com.intellij.json.psi

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

class JsonFile(project: Project, file: VirtualFile) : PsiFile(project, file) {
  val topLevelValue get() = runCatching { jsonValue(ObjectMapper().readTree(text)) }.getOrNull()
}

open class JsonValue(val node: JsonNode) {
  /**
   * Jackson re-serializes the node here, so spacing may differ from the file, unlike PSI text,
   * which is the source text.
   */
  val text get() = node.toString()
}

class JsonObject(node: JsonNode) : JsonValue(node) {
  fun findProperty(name: String) = node.get(name)?.let { JsonProperty(jsonValue(it)) }
}

class JsonArray(node: JsonNode) : JsonValue(node) {
  val valueList get() = node.map(::jsonValue)
}

class JsonProperty(val value: JsonValue)

private fun jsonValue(node: JsonNode) = if (node.isObject) JsonObject(node) else if (node.isArray) JsonArray(node) else JsonValue(node)
