package zalteRix;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

public class wordCount {
	
	public static class Map extends Mapper<LongWritable, Text, Text, IntWritable>{
		@Override
		public void map(LongWritable inputKey, Text inputValue, Context context)
				throws IOException, InterruptedException {
			//get the review text of the line (fifth comma-separated field)
			String inputLine = inputValue.toString();
			String[] splitLine = inputLine.split(",");
			// A line with fewer than five comma-separated fields (an empty line, say) holds no
			// review and is skipped. Commas inside the review text move the split, so only the part
			// before the next comma is read.
			if(splitLine.length<5) return;
			String reviewText = splitLine[4];
			String[] words = reviewText.split("\\s+");
			// emit each three-word phrase of the review (phrase,1)
			for(int x=2;x<words.length;x++){
				// every run of three neighbouring words is a phrase: ten words give words 0-2, 1-3,
				// and so on up to 7-9.
				Text outputKey = new Text(words[x-2]+" "+words[x-1]+" "+words[x]);
				IntWritable outputValue = new IntWritable(1);
				context.write(outputKey, outputValue);
			}
		}
	}
	
	
	public static class Reduce extends Reducer<Text, IntWritable, Text, IntWritable>{
		@Override
		public void reduce(Text inputKey, Iterable<IntWritable> inputListOfValues, Context context)
				throws IOException, InterruptedException {
			int frequencyOfPhrase = 0;
			// this should connect each phrase to all it's instances and count them :)
			for(IntWritable x:inputListOfValues){
				frequencyOfPhrase = frequencyOfPhrase + x.get();
			}
			Text outputKey = inputKey;
			IntWritable outputValue = new IntWritable(frequencyOfPhrase);
			context.write(outputKey, outputValue);
		}
		
	}

	public static void main(String[] args) throws Exception{
		counter(new Path(args[0]), new Path(args[1]));
	}

	public static void counter(Path input, Path output) throws IOException, ClassNotFoundException, InterruptedException{
		System.out.println("running Word Counter");
		//job
		Configuration conf = new Configuration();

	    //Job configuration
	    Job job = new Job(conf, "mywc");
	    
	    //set main classes
	    job.setJarByClass(wordCount.class);    
	    job.setMapperClass(Map.class);
	    job.setReducerClass(Reduce.class);
	    job.setOutputKeyClass(Text.class);
	    job.setOutputValueClass(IntWritable.class);
	    job.setInputFormatClass(TextInputFormat.class);
	    job.setOutputFormatClass(TextOutputFormat.class);
	    
	    //folder stuff
		FileInputFormat.addInputPath(job, input);
		// The job fails to start if the output directory already exists, so it is removed first,
		// along with everything in it.
		FileSystem.get(conf).delete(output,true);
		FileOutputFormat.setOutputPath(job, output);
		job.waitForCompletion(true);
		
		// Only the reducer output file named part-r-00000 is copied, which holds every phrase only
		// while the job runs a single reducer.
		FileSystem.get(conf).copyToLocalFile(new Path(output+"/part-r-00000"), new Path("/home/cloudera/temp/part-r-00000.txt"));
		
		
		//FINAL GET THAT LAST SWEET PART
		//loop through the entire final list and collect top 20
		String[] topTwenty = new String[20];
		try {
			File countOutput = new File("/home/cloudera/temp/part-r-00000.txt");
			Scanner countScanner = new Scanner(countOutput);
			
			
			
			
			while(countScanner.hasNextLine()){
				String currentLine = countScanner.nextLine();
				
				String[] words = currentLine.split("\\s+");
				
				//loop through topTwenty and compare the current topTwenty with the current one.
				//if the current one has a higher number then it takes that slot
				for(int x = 0; x<topTwenty.length; x++){
					if(topTwenty[x]!=null){
						
						
						String[] currentSelect = topTwenty[x].split("\\s+");
						int selectNumber = Integer.parseInt(currentSelect[currentSelect.length-1]);
						// TextOutputFormat writes "key<TAB>count", so the count is the last
						// whitespace-separated field of the line.
						int currentNumber = Integer.parseInt(words[words.length-1]);
						
						// The first slot holding a lower count takes the line, and its old entry
						// goes on through the later slots in the line's place, so the entry that
						// drops out of the list always has the lowest count.
						if(selectNumber<currentNumber){
							String displaced = topTwenty[x];
							topTwenty[x] = currentLine;
							currentLine = displaced;
							words = currentSelect;
						}
					}
					else{
						// Empty slots are filled in file order, so the first 20 lines fill the
						// list before any comparison happens.
						topTwenty[x] = currentLine;
						break;
					}
				}
			}
			countScanner.close();
			
		} 
		catch (Exception e) {
			throw new IOException("Could not read the counts in /home/cloudera/temp/part-r-00000.txt", e);
		}
		
		for(String entry:topTwenty){
			
			// If the file has fewer than 20 lines, the remaining slots print as null.
			System.out.println(entry);
		}
		
	}
}
