// Stand-in for Brigadier's CommandSyntaxException: a command line that doesn't parse or a command that failed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
