/*
 * Immutable list of item-id and count pairs that makes up an upgrade price. Costs are built with
 * of, empty and item, combined with plus, which merges repeated items, and turned into display
 * text with format.
 */
package br.com.melmevik.toollevelup;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class UpgradeCost {
    private final List<CostEntry> entries;

    private UpgradeCost(List<CostEntry> entries) {
        this.entries = Collections.unmodifiableList(entries);
    }

    /**
     * Repeated ids are kept as separate entries here; only plus merges them.
     */
    public static UpgradeCost of(CostEntry... entries) {
        return new UpgradeCost(Arrays.asList(entries));
    }

    public static UpgradeCost empty() {
        return new UpgradeCost(List.of());
    }

    /**
     * Sums counts per item id, keeping first-seen order: 2x iron plus 1x gold, combined with 3x
     * iron, gives 5x iron then 1x gold.
     */
    public UpgradeCost plus(UpgradeCost other) {
        Map<Identifier, Integer> totals = new LinkedHashMap<>();
        for (CostEntry entry : entries) {
            totals.merge(entry.itemId(), entry.count(), Integer::sum);
        }
        for (CostEntry entry : other.entries) {
            totals.merge(entry.itemId(), entry.count(), Integer::sum);
        }

        CostEntry[] merged = totals.entrySet().stream()
                .map(entry -> new CostEntry(entry.getKey(), entry.getValue()))
                .toArray(CostEntry[]::new);
        return of(merged);
    }

    /**
     * Puts the path in the minecraft namespace.
     */
    public static CostEntry item(String path, int count) {
        return new CostEntry(Identifier.fromNamespaceAndPath("minecraft", path), count);
    }

    public static CostEntry item(Identifier itemId, int count) {
        return new CostEntry(itemId, count);
    }

    public List<CostEntry> entries() {
        return entries;
    }

    /**
     * Joins entries as count, "x " and the id, separated by " + "; an empty cost gives an empty
     * string.
     */
    public String format() {
        StringBuilder text = new StringBuilder();
        for (CostEntry entry : entries) {
            if (!text.isEmpty()) {
                text.append(" + ");
            }
            text.append(entry.count()).append("x ").append(entry.itemId());
        }
        return text.toString();
    }

    public record CostEntry(Identifier itemId, int count) {
        /**
         * Rejects a null id and any count of zero or less, so every entry is a positive quantity.
         */
        public CostEntry {
            if (itemId == null) {
                throw new IllegalArgumentException("itemId não pode ser null");
            }
            if (count <= 0) {
                throw new IllegalArgumentException("count precisa ser maior que zero");
            }
        }
    }
}
