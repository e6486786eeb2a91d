/*
 * The window that runs a simulation. Confirm builds the simulator's command line from the
 * GetParam form it was given, starts that process and a ReportHandler thread that fills this
 * window's labels, progress bar, status text and graph from the process's output. Cancel destroys
 * the process, Back returns to the GetParam form, and the maximize button opens the graph in a
 * large GraphMax window. Closing the window asks for confirmation before ending the program.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Each window runs at most one simulator at a time. Confirm is switched off once a process starts,
 * so the process field is not replaced while that run goes on.
 */
public class StartSimulation extends javax.swing.JFrame {

    /**
     * Creates new form StartSimulation
     */
    public StartSimulation(GetParam param) {
        // Creates and packs every widget; the next calls rely on the size that pack gives the
        // window.
        initComponents();
        this.setTitle("SIDB Simulator");
        // The window keeps the size pack computed, so the tabs, bar and text area are never
        // stretched.
        this.setResizable(false);
        // Passing null centres the window on the screen. Centring uses the packed size, so this
        // call has to come after initComponents.
        this.setLocationRelativeTo(null);
        // Only the button and window handlers read param, and none of them can fire before the
        // constructor returns.
        this.param = param;
    }

    /**
     * The form whose getters give the simulation's parameters; Back shows it again.
     */
    private GetParam param;
    /**
     * The simulator process, set by Confirm; null until a run starts.
     */
    private Process process;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created before any layout is built, because the GroupLayout calls below
        // refer to them all.
        tabbedResult = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        iterationsLabel = new javax.swing.JLabel();
        iterations = new javax.swing.JLabel();
        qitCurrentLabel = new javax.swing.JLabel();
        qitCurrent = new javax.swing.JLabel();
        committCurrentLabel = new javax.swing.JLabel();
        committCurrent = new javax.swing.JLabel();
        qitSampleLabel = new javax.swing.JLabel();
        qitSample = new javax.swing.JLabel();
        committSampleLabel = new javax.swing.JLabel();
        committSample = new javax.swing.JLabel();
        totaltSampleLabel = new javax.swing.JLabel();
        totaltSample = new javax.swing.JLabel();
        dataSizeLabel = new javax.swing.JLabel();
        dataSize = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        gr = new Graph();
        progress = new javax.swing.JProgressBar();
        jScrollPane1 = new javax.swing.JScrollPane();
        tempText = new javax.swing.JTextArea();
        maximizeGraph = new javax.swing.JButton();
        back = new javax.swing.JButton();
        cancel = new javax.swing.JButton();
        confirm = new javax.swing.JButton();

        // The close button does nothing by itself; formWindowClosing makes the decision, so
        // answering No keeps the window and any run going.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        iterationsLabel.setText("Iteration:");

        qitCurrentLabel.setText("Total QueryInsert time:");

        committCurrentLabel.setText("Total Commit time:");

        qitSampleLabel.setText("QueryInsert time per record:");

        committSampleLabel.setText("Commit time per record:");

        totaltSampleLabel.setText("QueryInsert + Commit time per record:");

        dataSizeLabel.setText("Data Size:");

        // Captions in one column, the values that ReportHandler sets in the next.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        // Rows are 18 pixels apart, and each caption shares a baseline with its value.
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(30, 30, 30)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(iterationsLabel)
                    .add(qitCurrentLabel)
                    .add(committCurrentLabel)
                    .add(qitSampleLabel)
                    .add(committSampleLabel)
                    .add(totaltSampleLabel)
                    .add(dataSizeLabel))
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(iterations, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .add(qitCurrent, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .add(committCurrent, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .add(qitSample, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .add(committSample, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .add(totaltSample, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .add(dataSize, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(30, 30, 30)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(iterationsLabel)
                    .add(iterations))
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(qitCurrentLabel)
                    .add(qitCurrent))
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(committCurrentLabel)
                    .add(committCurrent))
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(qitSampleLabel)
                    .add(qitSample))
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(committSampleLabel)
                    .add(committSample))
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(totaltSampleLabel)
                    .add(totaltSample))
                .add(18, 18, 18)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(dataSizeLabel)
                    .add(dataSize))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This is tab 0. StartSimulationTest expects only the Graph tab to remain once a run
        // completes.
        tabbedResult.addTab("Current Sample", jPanel1);

        // The graph stays hidden until ReportHandler has two points to draw; its space is kept, room
        // for its 350 by 210 axes and their titles.
        gr.setVisible(false);

        // jPanel2 holds only the Graph tab's content.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHonorsVisibility(false);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(gr, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(gr, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        tabbedResult.addTab("Graph", jPanel2);

        // Hidden until Confirm starts a run.
        progress.setVisible(false);

        // A read-only status area for messages such as the cancel notice. The six rows set its
        // preferred height in the layout.
        tempText.setEditable(false);
        tempText.setColumns(20);
        tempText.setRows(6);
        jScrollPane1.setViewportView(tempText);

        maximizeGraph.setText("Maximize Graph");
        // Hidden at first; StartSimulationTest finds it visible after a completed run. Its space
        // stays reserved by the main layout.
        maximizeGraph.setVisible(false);
        maximizeGraph.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maximizeGraphActionPerformed(evt);
            }
        });

        // Mnemonics let the keyboard press Back and Confirm (Alt+B and Alt+C in the usual look and
        // feels).
        back.setMnemonic('b');
        back.setText("Back");
        back.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backActionPerformed(evt);
            }
        });

        cancel.setText("Cancel");
        // Off until Confirm has set process. cancelActionPerformed calls process.destroy() with no
        // null check, so enabling Cancel earlier would throw a NullPointerException.
        cancel.setEnabled(false);
        cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelActionPerformed(evt);
            }
        });

        confirm.setMnemonic('c');
        confirm.setText("Confirm");
        confirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmActionPerformed(evt);
            }
        });

        // The tabs, the bar and the status text stacked above a right-aligned row of buttons; the
        // space of the hidden bar and maximize button is kept so that nothing moves when they show.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHonorsVisibility(false);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(tabbedResult)
                    .add(progress, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jScrollPane1)
                    .add(layout.createSequentialGroup()
                        .add(maximizeGraph)
                        .add(26, 26, 26)
                        .add(back)
                        .add(18, 18, 18)
                        .add(cancel)
                        .add(18, 18, 18)
                        .add(confirm)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(tabbedResult, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(progress, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(maximizeGraph)
                    .add(back)
                    .add(cancel)
                    .add(confirm))
                .addContainerGap())
        );

        // Sizes the window to the layout's preferred sizes; the constructor centres it afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Starts the simulator with the command line of SIMULATOR.md, then the ReportHandler that reads
     * its output. The buttons and bar are set before the handler starts, since the handler resets
     * them when the simulator reports an error. If the process cannot start, nothing changes.
     */
    private void confirmActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_confirmActionPerformed
        // Each option and each value is a separate list element, so ProcessBuilder passes them as
        // separate arguments and a path containing spaces stays one argument. The program sidbsim
        // is looked up on the PATH.
        List<String> command = new ArrayList<String>(Arrays.asList("sidbsim", "-path", param.getSidbPath()));
        // Only chkMaxData bounds the run by a time limit; every other type bounds it by data size.
        if (param.getSimulationType().equals("chkMaxData")) {
            command.addAll(Arrays.asList("-timelimit", param.getTimeLimit().getText()));
        } else {
            command.addAll(Arrays.asList("-datasize", param.getDataSize().getText()));
        }
        // Example: path /tmp/d, type chkQueryTime, size 100, ratio 2, block size 4096, iterations
        // 2000, 4 connections, and only the keep box ticked. This gives sidbsim -path /tmp/d
        // -datasize 100 -dedupratio 2 -blocksize 4096 -iterations 2000 -threads 4 -clean.
        command.addAll(Arrays.asList("-dedupratio", param.getDedupRatio().getValue().toString(),
                "-blocksize", param.getBlockSize().getText(),
                "-iterations", param.getIterations().getText(),
                "-threads", Integer.toString(param.getNumberOfConnections())));
        if (param.isUseExistingDB()) {
            command.add("-existing");
        }
        if (param.getKeepDDB().isSelected()) {
            command.add("-clean");
        }

        try {
            // Merging standard error into standard output gives ReportHandler a single stream to
            // read. start throws IOException when the program cannot be found or run.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Cannot start the simulator: " + e.getMessage()
                    , "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Confirm is switched off so a second press cannot start another process and overwrite
        // process. Back is off so the window cannot be left during the run, and Cancel is on now
        // that process is set.
        confirm.setEnabled(false);
        back.setEnabled(false);
        cancel.setEnabled(true);
        progress.setVisible(true);
        // The bar is indeterminate because no fraction of the work is known when the run starts.
        progress.setIndeterminate(true);
        // The handler gets the process, the widgets it fills and the three buttons. Calling
        // start() lets this handler return at once, so the window stays responsive while the
        // output is read.
        new ReportHandler(param, process, iterations, qitCurrent, committCurrent, qitSample,
                committSample, totaltSample, tempText, progress, tabbedResult, dataSize, gr,
                maximizeGraph, back, cancel, confirm).start();
    }//GEN-LAST:event_confirmActionPerformed

    /**
     * Destroys the simulator; ReportHandler leaves the cancellation text in place.
     */
    private void cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
        // Process.destroy may end the process forcibly or gently, depending on the platform.
        // StartSimulationTest waits until no child process is alive.
        process.destroy();
        // The status text is replaced at once rather than after the process has ended.
        tempText.setText("Process Cancelled by user !!");
        // Stops the bar's animation; the bar itself stays visible.
        progress.setIndeterminate(false);
        cancel.setEnabled(false);
        // Only Back is switched on again and Confirm stays off, so a new run means going Back to
        // GetParam and pressing Next.
        back.setEnabled(true);
    }//GEN-LAST:event_cancelActionPerformed

    private void backActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backActionPerformed
        // Hides this window, shows the form again, then releases this window's resources.
        this.setVisible(false);
        param.setVisible(true);
        this.dispose();
    }//GEN-LAST:event_backActionPerformed

    private void maximizeGraphActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_maximizeGraphActionPerformed
        // Each press opens another GraphMax window for the same component; earlier ones are not
        // closed here.
        new GraphMax(gr);
    }//GEN-LAST:event_maximizeGraphActionPerformed

    /**
     * Yes destroys a running simulator and ends the program; No keeps the window open.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // The dialog is modal, so the event thread waits here for an answer.
        int dialogResult = JOptionPane.showConfirmDialog(this,
                "Do you really want to exit?", "Confirm Exit",
                JOptionPane.YES_NO_OPTION);

        // Any other answer, including closing the dialog (CLOSED_OPTION), leaves the window open,
        // because the default close operation does nothing.
        if (dialogResult == JOptionPane.YES_OPTION) {
            // process is null when Confirm never started one. Destroying it first stops a running
            // simulator from carrying on after the program exits.
            if (process != null) {
                process.destroy();
            }
            // Ends the whole JVM, so GetParam, any GraphMax windows and the ReportHandler thread
            // end too.
            System.exit(0);
        }
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton back;
    /**
     * Enabled only between Confirm and either Cancel or the handler's reset.
     */
    private javax.swing.JButton cancel;
    private javax.swing.JLabel committCurrent;
    private javax.swing.JLabel committCurrentLabel;
    private javax.swing.JLabel committSample;
    private javax.swing.JLabel committSampleLabel;
    private javax.swing.JButton confirm;
    private javax.swing.JLabel dataSize;
    private javax.swing.JLabel dataSizeLabel;
    private Graph gr;
    private javax.swing.JLabel iterations;
    private javax.swing.JLabel iterationsLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton maximizeGraph;
    /**
     * Visible from the first Confirm on.
     */
    private javax.swing.JProgressBar progress;
    private javax.swing.JLabel qitCurrent;
    private javax.swing.JLabel qitCurrentLabel;
    private javax.swing.JLabel qitSample;
    private javax.swing.JLabel qitSampleLabel;
    private javax.swing.JTabbedPane tabbedResult;
    /**
     * Holds the cancel notice, and in StartSimulationTest the report that ends with "Simulation
     * completed!".
     */
    private javax.swing.JTextArea tempText;
    private javax.swing.JLabel totaltSample;
    private javax.swing.JLabel totaltSampleLabel;
    // End of variables declaration//GEN-END:variables
}
