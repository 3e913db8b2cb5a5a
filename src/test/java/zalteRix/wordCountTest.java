/*
 * Tests run the word-count job end to end through its main method on small CSV inputs in a
 * temporary folder, then check the three-word phrase counts written to part-r-00000 and the
 * top-twenty list printed to standard output. The class setup runs the job once and keeps the
 * output folder and printed lines in static fields, which the first two tests share; the third
 * test makes its own run.
 */
package zalteRix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class wordCountTest {
	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();
	static File output;
	static List<String> printed;

	// runs the job through main on one CSV file and returns the lines printed after "running Word Counter"
	static List<String> run(String csv, File out) throws Exception {
		File input = temp.newFolder();
		Files.write(new File(input, "reviews.csv").toPath(), csv.getBytes(StandardCharsets.UTF_8));
		PrintStream stdout = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Standard output is swapped so main's prints are captured, and the finally block restores
		// it even if main throws.
		System.setOut(new PrintStream(captured, true));
		try {
			wordCount.main(new String[] {input.getPath(), out.getPath()});
		} finally {
			System.setOut(stdout);
		}
		List<String> lines = Arrays.asList(captured.toString().split("\n"));
		// If the marker line is absent, indexOf gives -1 and subList starts at 0, so every
		// captured line is returned.
		return lines.subList(lines.indexOf("running Word Counter") + 1, lines.size());
	}

	@BeforeClass
	public static void runOnReviews() throws Exception {
		output = temp.newFolder(); // the output folder already exists
		printed = run("id,product,user,stars,text\n"
				+ "1,p,u,5,great phone great battery life\n"
				+ "\n" // an empty line is skipped
				+ "2,p,u,4,great phone great works well enough\n"
				+ "3,p,u,1,bad\n", output);
	}

	@Test
	public void countsThreeWordPhrases() throws Exception {
		// The expected lines are in key order, and only the pair "great phone great" occurs twice.
		assertEquals(Arrays.asList("great battery life\t1", "great phone great\t2", "great works well\t1",
				"phone great battery\t1", "phone great works\t1", "works well enough\t1"),
				Files.readAllLines(new File(output, "part-r-00000").toPath()));
	}

	@Test
	public void printsTopTwentyWithNullForEmptySlots() {
		List<String> expected = new ArrayList<>(Arrays.asList("great phone great\t2", "great battery life\t1",
				"great works well\t1", "phone great battery\t1", "phone great works\t1", "works well enough\t1"));
		// Six distinct phrases fill six of the twenty slots, so the remaining fourteen print as
		// null.
		expected.addAll(Collections.nCopies(14, "null"));
		assertEquals(expected, printed);
	}

	@Test
	public void displacedEntryKeepsItsPlaceOverLowerCounts() throws Exception {
		StringBuilder csv = new StringBuilder();
		List<String> expected = new ArrayList<>(Arrays.asList("n22 x y\t7", "m21 x y\t5"));
		// Twenty phrases counting 1 plus m21 (5) and n22 (7) make 22 entries for 20 slots, so the
		// expected list leaves out k00 and k01.
		for (int k = 0; k < 20; k++) {
			String phrase = String.format("k%02d x y", k);
			csv.append("0,p,u,5," + phrase + "\n");
			if (k >= 2) {
				expected.add(phrase + "\t1");
			}
		}
		csv.append(String.join("", Collections.nCopies(5, "0,p,u,5,m21 x y\n")));
		csv.append(String.join("", Collections.nCopies(7, "0,p,u,5,n22 x y\n")));
		assertEquals(expected, run(csv.toString(), temp.newFolder()));
	}
}
