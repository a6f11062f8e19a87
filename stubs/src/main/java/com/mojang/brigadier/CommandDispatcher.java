// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: parses a typed line, checks requires, runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                // Skips one character after each word without checking that it is a space, which
                // Brigadier does check.
                reader.skip();
            }
            node = parseChild(node, reader, source, arguments, input);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The texts that a source may type as the last, partly typed word of input. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes raw text and returns plain strings, whereas Brigadier's version takes parse
        // results and returns a future of Suggestions.
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int wordEnd;
        while ((wordEnd = input.indexOf(' ', reader.getCursor())) >= 0) {
            node = parseChild(node, reader, source, arguments, input);
            reader.setCursor(wordEnd + 1);
        }
        String partial = input.substring(reader.getCursor());
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.getType() == null) {
                if (child.getName().startsWith(partial)) {
                    result.add(child.getName());
                }
            } else if (child.getCustomSuggestions() != null) {
                Suggestions suggestions = child.getCustomSuggestions()
                        .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(partial)).join();
                result.addAll(suggestions.getList());
            }
        }
        return result;
    }

    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, String input) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException argumentError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            if (child.getType() == null) {
                if (reader.readUnquotedString().equals(child.getName())) {
                    return child;
                }
                continue;
            }
            try {
                arguments.put(child.getName(), child.getType().parse(reader));
                return child;
            } catch (CommandSyntaxException e) {
                argumentError = e;
            }
        }
        reader.setCursor(start);
        throw argumentError != null ? argumentError : new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
