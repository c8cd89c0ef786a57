/*
 * Checks that both command runners return exit status 0 for a command writing a million bytes of
 * output, with a 30-second limit that fails the test if either run blocks.
 */
package com.zenbelia.wordwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * The file utilities' command runners.
 */
class FileUtilsTest {

    @Test
    void aCommandWithMoreOutputThanAPipeHoldsFinishes() {
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            assertEquals(0, FileUtils.runCommand("head -c 1000000 /dev/zero"));
            assertEquals(0, FileStringUtils.runCmdLine("head -c 1000000 /dev/zero"));
        });
    }
}
