/*
 * Runs as a background thread that reads a simulation process's standard output one character at a
 * time and copies every character to an appended log file. Each recognised line updates the Swing
 * labels, progress bar, buttons and Graph passed in from outside. Lines are matched against a
 * chain of substring tests, and the first match wins. Bracketed values are pulled out with a
 * StringTokenizer on '[' and ']'. The two simulation types, "chkQueryTime" and "chkMaxData",
 * differ in which axis carries the threshold exit line and in what drives the progress bar. A
 * final report line or an error line ends the loop, and the report branch first drains the rest of
 * the stream into the result text.
 */
import java.awt.Point;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Must be started with start() after construction so that the stream is read off the caller's
 * thread; every widget it updates comes from the constructor, and it creates none of its own.
 */
class ReportHandler extends Thread
{
    /**
     * Standard output of the simulation process, taken once in the constructor; it is the only
     * input run() reads.
     */
    private InputStream stream;
    private Process process;
    /**
     * Status area: shows progress messages while running and receives the collected report text at
     * the end.
     */
    private JTextArea tempText;
    private JLabel iterations;
    private JLabel qitCurrent;
    private JLabel committCurrent;
    private JLabel qitSample;
    private JLabel committSample;
    private JLabel totaltSample;
    /**
     * Label for the data size; run() has a local long with the same name, so this label is always
     * reached as this.dataSize there.
     */
    private JLabel dataSize;
    /**
     * Source of the user's inputs (simulation type, data size, block size, dedup ratio and time
     * limit), all read as text and parsed each time they are used.
     */
    private GetParam param;
    private JProgressBar progress;
    private JTabbedPane tabbedResult;
    /**
     * Graph whose public point lists, scalers, bounds and threshold run() writes directly; the
     * handler decides when to show and repaint it.
     */
    private Graph gr;
    private JButton maximizeGraph;
    private JButton back;
    private JButton cancel;
    private JButton confirm;

    /**
     * Only stores references and obtains the process's input stream; no reading happens until
     * run().
     */
    ReportHandler(GetParam param, Process process,JLabel iterations, JLabel qitCurrent,
    JLabel committCurrent, JLabel qitSample, JLabel committSample,
    JLabel totaltSample, JTextArea tempText,JProgressBar progress, JTabbedPane tabbedResult,
    JLabel dataSize,Graph gr,JButton maximizeGraph,JButton back,JButton cancel,JButton confirm)
    {
        this.param=param;
        this.process=process;
        this.stream = process.getInputStream();
        this.iterations = iterations;
        this.qitCurrent = qitCurrent;
        this.committCurrent = committCurrent;
        this.qitSample = qitSample;
        this.committSample = committSample;
        this.totaltSample = totaltSample;
        this.tempText = tempText;
        this.progress=progress;
        this.tabbedResult=tabbedResult;
        this.dataSize = dataSize;
        this.gr=gr;
        this.maximizeGraph=maximizeGraph;
        this.back=back;
        this.cancel=cancel;
        this.confirm=confirm;

    }
    public void run()
    {
        try{
            InputStreamReader irdr = new  InputStreamReader(stream);
            int i = -1;
            int movingAverageCount=0;   // number of moving average reports handled so far
            int progressFull=0;   // set once the progress bar has reached 100
            // x value of the latest graph point: the last computed data size, rounded to an int.
            int pointSize=0;
            // Latest data size computed from the secondary record count; it shadows the dataSize
            // label field.
            long dataSize=0;
            float timeLimit=0;
            // Stays 0 until the first combined sample is plotted, so the graph is only made
            // visible from the second point on.
            int oneTime=0;
            String s,s1;
            // Text of the latest QueryInsert + Commit sample; it starts at "0", so parsing it
            // before any sample arrives yields 0.
            String sampleTime="0";
            tempText.setText("Initiating Process.. Please Wait !!");


            // In query-time mode the threshold is a data size, so the exit line is vertical at x =
            // threshold and runs from y = 0 to the top of the scaled y range.
            if (param.getSimulationType().equals("chkQueryTime"))
            {
                int thresh = Integer.parseInt(param.getDataSize().getText());
                gr.threshold=thresh;
                // Shrinks the x scale so that twice the threshold fits into 350; e.g. a threshold
                // of 500 gives xScaler = 350/1000 = 0.35, while a threshold of 175 or less keeps
                // the Graph's existing scale.
                if (2*thresh>350)
                {
                    gr.xScaler=350.0/(2*thresh);
                }
                gr.exitLinePoints.add(new Point(thresh,0));
                // The top end is 210/yScaler in data units, so at the current y scale the line
                // spans the full 210 height.
                gr.exitLinePoints.add(new Point(thresh,(int)(210.0/gr.yScaler)));

		// Data size times 1,000,000 divided by block size times dedup ratio; the long literal
		// keeps the numerator from overflowing int.
		long chunkRows=Integer.parseInt(param.getDataSize().getText())*1000000L/
			(Integer.parseInt(param.getBlockSize().getText())*
			Integer.parseInt(param.getDedupRatio().getValue().toString()));

		// Rounds down to a multiple of 10,000; e.g. 123,456 becomes 120,000.
		chunkRows=chunkRows-chunkRows%10000;
            }

            // In max-data mode the threshold is a time limit, so the exit line is horizontal at y
            // = threshold and runs across the full x range.
            if (param.getSimulationType().equals("chkMaxData"))
            {
                int thresh = Integer.parseInt(param.getTimeLimit().getText());
                gr.threshold=thresh;
                // Same fit rule on the y axis against 210; e.g. a limit of 300 gives yScaler =
                // 210/600 = 0.35.
                if (2*thresh>210)
                {
                    gr.yScaler=210.0/(2*thresh);
                }
                gr.exitLinePoints.add(new Point(0,thresh));
                gr.exitLinePoints.add(new Point((int)(350.0/gr.xScaler),thresh));
            }
	    // Opens the log in append mode, so each run adds to earlier output; every character read
	    // below is mirrored into it.
	    FileOutputStream fout = new FileOutputStream("SIDB Simulation.log", true);
	    
            // Each pass of the outer loop handles one line; -1 from read() means the process's
            // output has ended.
            while ((i = irdr.read()) != -1)
            {
		fout.write(i);
                s="";

                // Collects characters up to the newline, which is kept at the end of s;
                // it stops early at end of stream, so a last line without a newline is still
                // handled.
                while(i!='\n')
                {
                    s=s+(char)i;
                    i = irdr.read();
                    if (i==-1)break;
		    fout.write(i);
                }
                s=s+(char)i;
                System.out.println(s);
                // Once the status shows the cancellation message it is left alone; otherwise the
                // running message is set, and only rewritten when the text differs.
                if (!tempText.getText().equals("Process Cancelled by user !!"))
                {
                    if (!tempText.getText().equals("Process under Execution.. Please Wait !!!"))
                    {
                        tempText.setText("Process under Execution.. Please Wait !!!");
                    }
                    // In max-data mode, once the moving average has pushed the bar to 100, each
                    // further line shows this waiting message instead.
                    if (progress.getValue()==100 && param.getSimulationType().equals("chkMaxData"))
                    {
                        tempText.setText("Other threads are running... Please Wait !!!");
                    }
                }


                // Splitting on brackets turns "Iteration [5]" into the label and then "5". The
                // order of this else-if chain matters, because later tests use broader substrings
                // that would also catch earlier kinds of lines.
                if (s.contains ("Iteration ["))
                {
                    StringTokenizer st = new StringTokenizer(s,"[]");
                    st.nextToken();
                    String iteration = st.nextToken();
                    iterations.setText(iteration);

                }
                else
                    if (s.contains ("Total Secondary records"))
                    {
                        StringTokenizer st = new StringTokenizer(s,"[]");
                        st.nextToken();
			// Secondary record count times block size, divided by 1,048,576 with integer
			// truncation; e.g. 4,194,304 records with block size 128 give 512.
			dataSize=Long.parseLong(st.nextToken())*Long.parseLong(param.getBlockSize().getText())/(1024*1024);
                        this.dataSize.setText(Long.toString(dataSize)+" GB");
			
			// In query-time mode progress is the data size as a percentage of the threshold; e.g.
			// 20 of 50 gives 40. At 100, progressFull latches to 1 and the bar turns indeterminate,
			// so this branch stops updating it.
			if (param.getSimulationType().equals("chkQueryTime") && progressFull==0)
                        {

                          progress.setIndeterminate(false);
                          progress.setValue(Math.round(dataSize*100/gr.threshold));
                          progress.setStringPainted(true);
                          if (progress.getValue()==100)
                          {
                                progressFull=1;
                               progress.setIndeterminate(true);
                           }


                        }


                    }
                    else
                        if (s.contains ("Total QueryInsert time"))
                        {
                            StringTokenizer st = new StringTokenizer(s,"[]");
                            st.nextToken();
                            this.qitCurrent.setText(st.nextToken()+"  seconds");

                        }
                        else
                            if (s.contains ("Total Commit time"))
                            {
                                StringTokenizer st = new StringTokenizer(s,"[]");
                                st.nextToken();
                                this.committCurrent.setText(st.nextToken()+"  seconds");

                            }
                            else
                                if (s.contains ("QueryInsert")&&s.contains("microseconds") && !s.contains("Commit"))
                                {
                                    StringTokenizer st2 = new StringTokenizer(s,"[]");
                                    st2.nextToken();
                                    this.qitSample.setText(st2.nextToken()+"  microseconds");

                                }
                                else
                                    if (s.contains ("Commit")&&s.contains("microseconds") && !s.contains("QueryInsert"))
                                    {
                                        StringTokenizer st3 = new StringTokenizer(s,"[]");
                                        st3.nextToken();
                                        this.committSample.setText(st3.nextToken()+"  microseconds");

                                    }
                                    else
                                        if (s.contains ("QueryInsert + Commit"))
                                        {
                                            StringTokenizer st4 = new StringTokenizer(s,"[]");
                                            st4.nextToken();
                                            sampleTime=st4.nextToken();
                                            this.totaltSample.setText(sampleTime+"  microseconds");

                                            pointSize=Math.round(dataSize);
                                            int pointTime=(int)Math.round(new Float(sampleTime).doubleValue());
                                            
                                            // When a point goes past the drawn x length, the x
                                            // scale is refit so that twice that value fits into
                                            // 350. In max-data mode the right end of the
                                            // horizontal exit line then moves to the new full
                                            // width.
                                            if (pointSize>gr.xLength)
                                            {
                                                
                                               gr.xScaler=350.0/(2*pointSize);
                                               if(param.getSimulationType().equals("chkMaxData"))
                                                {
                                                   gr.exitLinePoints.get(1).setLocation((int)(350.0/gr.xScaler),gr.threshold);
                                               }
                                               
                                            }

                                            // Same refit on the y axis against 210; in query-time
                                            // mode the top end of the vertical exit line moves to
                                            // the new full height.
                                            if (pointTime>gr.yLength)
                                            {

                                               gr.yScaler=210.0/(2*pointTime);
                                               if(param.getSimulationType().equals("chkQueryTime"))
                                               {
                                                gr.exitLinePoints.get(1).setLocation(gr.threshold,(int)(210.0/gr.yScaler));
                                               }
                                               
                                            }
                                            gr.points.add(new Point(pointSize,pointTime));

                                            // Running bounds of all plotted points, kept on the
                                            // Graph.
                                            if (pointTime<gr.minY)
                                            gr.minY=pointTime;
                                            if(pointTime>gr.maxY)
                                            gr.maxY=pointTime;
                                            if (pointSize<gr.minX)
                                            gr.minX=pointSize;
                                            if(pointSize>gr.maxX)
                                            gr.maxX=pointSize;

                                             // The first point only sets oneTime; from the second
                                             // point on, the graph is shown and repainted.
                                             if(oneTime!=0)
                                            {
                                                gr.setVisible(true);
                                                gr.repaint();

                                            }
                                            else
                                            oneTime=1;

                                        }
                                        else
                                            if (s.contains ("Moving average") && s.contains("microseconds") && !s.contains("Moving average for last"))
                                            {
                                                StringTokenizer st5 = new StringTokenizer(s,"[]");
                                                st5.nextToken();
                                                int movingAverage=(int)Math.round(new Float(st5.nextToken()).doubleValue());
                                                
                                                gr.movingAveragePoints.add(new Point(pointSize,movingAverage));
                                                if (param.getSimulationType().equals("chkMaxData") && movingAverageCount==0) //first moving average report is skipped
                                                {
                                                    movingAverageCount++;
                                                    continue;
                                                }
						  if (param.getSimulationType().equals("chkMaxData") && movingAverageCount==1)  // initialising for progress bar 
                                                  {
                                                    // The time limit is the 100 % mark for the max-data
                                                    // progress bar.
                                                    timeLimit = Float.valueOf(param.getTimeLimit().getText());
						    movingAverageCount++;
						    progress.setIndeterminate(false);
                                                  }
						  
						  // Progress is the moving average as a percentage of the time limit,
						  // using float division; e.g. 300 against a limit of 1000 gives 30. At
						  // 100, progressFull latches and the bar becomes indeterminate.
						  if(param.getSimulationType().equals("chkMaxData")&& progressFull==0)
                                                  {
                                                   progress.setValue(Math.round((movingAverage/timeLimit)*100));
                                                   progress.setStringPainted(true);
                                                   if (progress.getValue()==100)
                                                     {
                                                        progressFull=1;
                                                       progress.setIndeterminate(true);
                                                      }
                                                  }
                                                 
                                            }
                                            else
                                                if (s.contains ("No. of records inserted upto threshold limit") || s.contains("Cannot insert into the tables"))
                                                {
                                                    
                                                    // The maximize button is offered only when there are
                                                    // at least two points to draw.
                                                    if(gr.points.size()>=2)
                                                    maximizeGraph.setVisible(true);
                                                    // An insertion failure line is replaced by a fixed
                                                    // message, which then heads the collected report
                                                    // text.
                                                    if (s.contains("Cannot insert into the tables"))
                                                        s="\nRecord Insertion into the tables failed during simulation\n";
                                                        

                                                    // Drains the rest of the output: s accumulates every
                                                    // character as the report, while s1 holds only the
                                                    // current line for parsing. Both mirror the log
                                                    // writes.
                                                    while ((i = irdr.read()) != -1){
                                                        s=s+Character.toString((char)i);
							fout.write(i);
                                                        s1="";

                                                        while(i!='\n')
                                                        {
                                                            s1=s1+(char)i;
                                                            i = irdr.read();
                                                            if (i==-1)break;
                                                            s=s+Character.toString((char)i);
							    fout.write(i);
                                                        }

                                                        s1=s1+(char)i;
                                                        System.out.println(s1);

                                                        long finalDataSize=0;
                                                        int finalPointTime=0;

                                                        // The final record counts add one last point. The
                                                        // third bracket-delimited token is taken as the
                                                        // secondary count and converted as above, and y
                                                        // reuses the last combined sample held in sampleTime.
                                                        if (s1.contains("Primary records") && s1.contains("Secondary records"))
                                                        {
                                                                StringTokenizer st3 = new StringTokenizer(s1,"[]");
                                                                st3.nextToken();
                                                                st3.nextToken();
								finalDataSize=Long.parseLong(st3.nextToken())*Long.parseLong(param.getBlockSize().getText())/(1024*1024);
								
                                                                this.dataSize.setText(Long.toString(finalDataSize)+" GB");

                                                                pointSize=Math.round(finalDataSize);
                                                                finalPointTime=(int)Math.round(new Float(sampleTime).doubleValue());

                                                                // Same axis refits as for regular samples.
                                                                if (pointSize>gr.xLength)
                                                                {
                                                                
                                                                     gr.xScaler=350.0/(2*pointSize);
                                                                    if(param.getSimulationType().equals("chkMaxData"))
                                                                    {
                                                                        gr.exitLinePoints.get(1).setLocation((int)(350.0/gr.xScaler),gr.threshold);
                                                                    }
                                                                
                                                                }

                                                                if (finalPointTime>gr.yLength)
                                                                {

                                                                    gr.yScaler=210.0/(2*finalPointTime);
                                                                    if(param.getSimulationType().equals("chkQueryTime"))
                                                                    {
                                                                        gr.exitLinePoints.get(1).setLocation(gr.threshold,(int)(210.0/gr.yScaler));
                                                                    }
                                                                
                                                                }
                                                                gr.points.add(new Point(pointSize,finalPointTime));
                                                                // Closes the moving-average line at the threshold.
                                                                // In query-time mode it adds a point at x =
                                                                // threshold with the last average's y, which needs
                                                                // at least one earlier moving-average point. In
                                                                // max-data mode it adds a point at the final data
                                                                // size with y = threshold.
                                                                if(param.getSimulationType().equals("chkQueryTime"))
                                                                {
                                                                 gr.movingAveragePoints.add(new Point(gr.threshold,(int)gr.movingAveragePoints.get(gr.movingAveragePoints.size()-1).getY()));
                                                                 
                                                                }
                                                                else  {
                                                                    gr.movingAveragePoints.add(new Point(pointSize,gr.threshold));
                                                                }

                                                                if (finalPointTime<gr.minY)
                                                                gr.minY=finalPointTime;
                                                                if(finalPointTime>gr.maxY)
                                                                gr.maxY=finalPointTime;
                                                                if (pointSize<gr.minX)
                                                                gr.minX=pointSize;
                                                                if(pointSize>gr.maxX)
                                                                gr.maxX=pointSize;

                                                                // Repaints only if the graph is already showing,
                                                                // that is, if at least two samples were plotted
                                                                // earlier.
                                                                if(gr.isVisible())
                                                                gr.repaint();


                                                         }




                                                    }
                                                    fout.close();
                                                    System.out.println(s);
                                                    tempText.setText(s);
                                                    // Tab 1 is selected before tab 0 is removed, so the
                                                    // result tab stays selected and becomes index 0.
                                                    tabbedResult.setSelectedIndex(1);
                                                    tabbedResult.remove(0);

                                                    
                                                    // Forces a finished bar and swaps the buttons
                                                    // (cancel off, back on); break then leaves the read
                                                    // loop.
                                                    progress.setIndeterminate(false);
                                                    progress.setValue(100);
                                                    progress.setString("Process Completed");
                                                    cancel.setEnabled(false);
                                                    back.setEnabled(true);
                                                    break;
                                                    
                                                   
                                                }
                                                else
                                                   if (s.contains("Cannot"))
                                                   {
                                                       JOptionPane.showMessageDialog(null,s+"\nPlease try again or choose different SIDB path..","Error",JOptionPane.ERROR_MESSAGE);
                                                       progress.setVisible(false);
                                                        back.setEnabled(true);
                                                       cancel.setEnabled(false);
                                                       confirm.setEnabled(true);
                                                       break;

                                                   }

                                                   else
                                                       if (s.contains("Unable to"))
                                                       {
                                                       JOptionPane.showMessageDialog(null,s+"\nPlease try again or choose different SIDB path..","Error",JOptionPane.ERROR_MESSAGE);
                                                       progress.setVisible(false);
                                                        back.setEnabled(true);
                                                       cancel.setEnabled(false);
                                                       confirm.setEnabled(true);
                                                       break;

                                                       }
                                                       else
                                                           if (s.contains("Failed to"))
                                                           {
                                                            JOptionPane.showMessageDialog(null,s,"Error",JOptionPane.ERROR_MESSAGE);
                                                            progress.setVisible(false);
                                                            back.setEnabled(true);
                                                            cancel.setEnabled(false);
                                                            confirm.setEnabled(true);
                                                            break;
                                                           }
                                                           else
                                                               if (s.startsWith("Deduplication DB Simulation Completed"))
                                                               {
                                                                  progress.setValue(100);
                                                               }
                                                   
                    
                
                // Pauses 50 ms after each line; an interrupt is printed and reading carries on.
                try
                {
                     Thread.sleep(50L);
                }
                
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                    
            }
            // Reached when the stream ends or a branch breaks; the log is closed, and the block
            // below runs only when the bar value is 100 at that point, adding the completion note.
            fout.close();
            if (progress.getValue()==100)
            {
                cancel.setEnabled(false);
                tempText.append("\nSimulation completed!");
                progress.setIndeterminate(false);
            }
        }
        catch(Exception e)
        {
            // Any parse, tokenizer or I/O failure ends the thread with a printed stack trace, and
            // the widgets keep whatever state they last had.
            e.printStackTrace();
        }
    }

}
