/*
 * Seeds a java.util.Random from the first argument, which must parse as a long, and advances it.
 * It then prints a copy's draws beside the original's, and draws from a VanillaFastRandom and a
 * Random built on the same seed, so matching columns show equal sequences.
 */
import com.elvatra.parityfast.random.VanillaFastRandom;
import java.util.Random;

// Plays the game's part: it makes a java.util.Random and hands it over to VanillaFastRandom.
public class ParityExample {
    public static void main(String[] args) {
        long seed = Long.parseLong(args[0]);

        Random game = new Random(seed);
        game.nextInt();
        game.nextLong();
        // Leaves a second Gaussian pending in game, so the first printed pair shows whether the
        // copy carries that cached value across.
        game.nextGaussian();
        Random copy = VanillaFastRandom.copyOf(game);
        System.out.println("copy: " + copy.getClass().getSimpleName());
        System.out.println("copy beside original:");
        System.out.println(copy.nextGaussian() + "\t" + game.nextGaussian());
        for (int i = 0; i < 3; i++) {
            System.out.println(copy.nextInt() + "\t" + game.nextInt());
        }

        Random fast = new VanillaFastRandom(seed);
        Random plain = new Random(seed);
        System.out.println("new VanillaFastRandom(seed) beside new Random(seed):");
        for (int i = 0; i < 3; i++) {
            System.out.println(fast.nextInt(100) + "\t" + plain.nextInt(100));
        }
        System.out.println(fast.nextGaussian() + "\t" + plain.nextGaussian());
    }
}
