// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions: the texts offered for a partly typed word.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
