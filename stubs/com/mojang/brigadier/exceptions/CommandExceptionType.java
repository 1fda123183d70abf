// Stand-in for Brigadier's CommandExceptionType: plain; written from the callers.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
