/*
 * Checks, seed for seed, that VanillaFastRandom returns the same values as java.util.Random from
 * every draw method and keeps and discards the cached second Gaussian the same way. It also checks
 * that copyOf yields a distinct VanillaFastRandom that continues a source Random's sequence
 * mid-stream.
 */
package com.elvatra.parityfast.random;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.security.SecureRandom;
import java.util.Random;
import org.junit.jupiter.api.Test;

class VanillaFastRandomTest {

    @Test
    void seededDrawsMatchRandom() {
        Random expected = new Random(42L);
        VanillaFastRandom actual = new VanillaFastRandom(42L);
        for (int i = 0; i < 300; i++) {
            assertEquals(expected.nextInt(), actual.nextInt());
            // Powers of two and other bounds take different branches in nextInt(bound).
            assertEquals(expected.nextInt(i + 1), actual.nextInt(i + 1));
            assertEquals(expected.nextLong(), actual.nextLong());
            assertEquals(expected.nextDouble(), actual.nextDouble());
            assertEquals(expected.nextFloat(), actual.nextFloat());
            assertEquals(expected.nextBoolean(), actual.nextBoolean());
            // Length i % 7 cycles through 0 to 6, which covers an empty array and lengths that
            // leave part of a four-byte int unused.
            byte[] expectedBytes = new byte[i % 7];
            byte[] actualBytes = new byte[i % 7];
            expected.nextBytes(expectedBytes);
            actual.nextBytes(actualBytes);
            assertArrayEquals(expectedBytes, actualBytes);
        }
    }

    @Test
    void gaussiansMatchRandomWithTheCachedSecondValue() {
        Random expected = new Random(7L);
        VanillaFastRandom actual = new VanillaFastRandom(7L);
        for (int i = 0; i < 50; i++) {
            // Three Gaussians per round is an odd count. Round one computes a pair and returns its
            // cached half, then computes another pair and leaves one half pending. So nextInt runs
            // while a cached value is held, and the next round starts from that cache.
            assertEquals(expected.nextGaussian(), actual.nextGaussian());
            assertEquals(expected.nextGaussian(), actual.nextGaussian());
            assertEquals(expected.nextGaussian(), actual.nextGaussian());
            assertEquals(expected.nextInt(), actual.nextInt());
        }
    }

    @Test
    void setSeedRestartsTheSequenceAndDropsTheCachedGaussian() {
        VanillaFastRandom actual = new VanillaFastRandom(1L);
        // Leaves a cached second Gaussian; setSeed has to drop it, or the next draw would return
        // the stale value instead of the first Gaussian of Random(99).
        actual.nextGaussian();
        actual.setSeed(99L);
        Random expected = new Random(99L);
        assertEquals(expected.nextGaussian(), actual.nextGaussian());
        assertEquals(expected.nextInt(), actual.nextInt());
        assertEquals(expected.nextLong(), actual.nextLong());
    }

    @Test
    void copyOfContinuesTheSourceSequence() {
        Random source = new Random(2024L);
        source.nextInt();
        source.nextLong();
        source.nextGaussian();
        Random copy = VanillaFastRandom.copyOf(source);
        assertInstanceOf(VanillaFastRandom.class, copy);
        assertNotSame(source, copy);
        // The Gaussian left pending by the source's earlier call must come across into the copy.
        assertEquals(source.nextGaussian(), copy.nextGaussian());
        for (int i = 0; i < 20; i++) {
            assertEquals(source.nextInt(), copy.nextInt());
            assertEquals(source.nextLong(), copy.nextLong());
        }

        // copyOf maps null to null, and hands back a VanillaFastRandom or SecureRandom source as
        // the same instance rather than a copy.
        assertNull(VanillaFastRandom.copyOf(null));
        VanillaFastRandom fast = new VanillaFastRandom(5L);
        assertSame(fast, VanillaFastRandom.copyOf(fast));
        Random secure = new SecureRandom();
        assertSame(secure, VanillaFastRandom.copyOf(secure));
    }
}
