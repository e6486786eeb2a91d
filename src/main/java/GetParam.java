/*
 * Shows a fixed-size Swing form that gathers simulation parameters, then moves either forward to a
 * StartSimulation window or back to the Start window it came from. The constructor builds the
 * widgets, stores the caller's settings, and greys out whichever of time limit or data size the
 * chosen simulation type does not use. Pressing Next checks that each required text field parses
 * as an int. Only if all of them do is this frame hidden and handed to StartSimulation. The
 * getters expose the live widgets and stored settings to whoever holds the frame. Closing the
 * window asks for confirmation before ending the program.
 */
import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Holds the widgets built by initComponents and the four values passed in by the caller. Nothing
 * is read from the widgets until Next runs or a getter is called.
 */
public class GetParam extends javax.swing.JFrame {

    /**
     * Creates new form GetParam
     */
    public GetParam(String simulationType, String sidbPath
            , boolean bUseExistingDB, Start start_window) {
        // initComponents must run first because it creates every widget used below; moving a
        // setter above it would hit null fields.
        initComponents();
        this.setTitle("SIDB Simulator");
        this.setResizable(false);
        // Passing null centres the frame on the screen.
        this.setLocationRelativeTo(null);
        
        // The spinner uses the default unbounded number model, so 5 is only a starting value and
        // the user may spin it to any integer.
        dedupRatio.setValue(5);
        
        this.simulationType = simulationType;
        this.sidbPath = sidbPath;
        this.bUseExistingDB = bUseExistingDB;
        this.start_window = start_window;
        
        // The type string decides which field is active. For exactly "chkMaxData", the user
        // supplies a time limit (default 1000) and data size is greyed. Any other value, including
        // a different letter case, activates data size (default 100) and greys time limit. A null
        // type throws NullPointerException here.
        if (this.simulationType.equals("chkMaxData")) {
            dataSize.disable();
            dataSize.setBackground(Color.LIGHT_GRAY);
            dataSize.setToolTipText("Selected Simulation operation doesn't require the parameter");
            timeLimit.setText("1000");
        } else {
            timeLimit.disable();
            timeLimit.setBackground(Color.LIGHT_GRAY);
            timeLimit.setToolTipText("Selected Simulation operation doesn't require the parameter");
            dataSize.setText("100");
        }
    }
    
    /**
     * Kept so that Back can show the caller's window again.
     */
    private Start start_window;
    /**
     * Stored unchanged for its getter; it also selects which field Next validates.
     */
    private String simulationType;
    private String sidbPath;
    private boolean bUseExistingDB;
    
    

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        next = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        dataSizeLabel = new javax.swing.JLabel();
        dataSize = new javax.swing.JTextField();
        timeLimitLabel = new javax.swing.JLabel();
        timeLimit = new javax.swing.JTextField();
        timeUnitLabel = new javax.swing.JLabel();
        sizeUnitLabel = new javax.swing.JLabel();
        dedupRatioLabel = new javax.swing.JLabel();
        dedupRatio = new javax.swing.JSpinner();
        blockSizeLabel = new javax.swing.JLabel();
        blockSize = new javax.swing.JTextField();
        sizeUnitLabel1 = new javax.swing.JLabel();
        iterationsLabel = new javax.swing.JLabel();
        iterations = new javax.swing.JTextField();
        keepDDB = new javax.swing.JCheckBox();
        // This label gets no text here; getDiskPath hands out the label itself, so its text can be
        // set from outside.
        diskPath = new javax.swing.JLabel();
        nConnections = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        back = new javax.swing.JButton();

        // Closing is handled only by formWindowClosing, so the frame stays open unless the user
        // confirms exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        next.setMnemonic('n');
        next.setText("Next");
        next.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Parameters", javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION));

        dataSizeLabel.setText("Data Size");

        timeLimitLabel.setText("Time limit");

        timeUnitLabel.setText("microseconds");

        sizeUnitLabel.setText("GB");

        dedupRatioLabel.setText("Dedup ratio"); // NOI18N

        blockSizeLabel.setText("Block Size"); // NOI18N

        // Default block size, shown beside the KB unit label.
        blockSize.setText("128");

        sizeUnitLabel1.setText("KB"); // NOI18N

        iterationsLabel.setText("Iterations for Sampling Query time");

        iterations.setText("10000");

        // The box starts unselected; its getter returns the box itself, so any reader sees its
        // state at the time of reading.
        keepDDB.setText("Clean db files after simulation");

        // Initial value 8, minimum 1, maximum 8, step 1, so the spinner arrows keep the thread
        // count between 1 and 8, starting at the top.
        nConnections.setModel(new javax.swing.SpinnerNumberModel(8, 1, 8, 1));
        nConnections.setToolTipText("");
        nConnections.setValue(8);

        jLabel1.setText("Number of Threads");

        // The parameter panel puts the checkbox and disk-path label on one row, and all field
        // labels in one column beside a column of inputs and their unit labels.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(42, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(keepDDB)
                        .add(18, 18, 18)
                        .add(diskPath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 180, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(timeLimitLabel)
                            .add(blockSizeLabel)
                            .add(dedupRatioLabel)
                            .add(dataSizeLabel)
                            .add(iterationsLabel)
                            .add(jLabel1))
                        .add(20, 20, 20)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(nConnections, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(iterations, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(blockSize, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(16, 16, 16)
                                .add(sizeUnitLabel1))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(dataSize, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                        .add(org.jdesktop.layout.GroupLayout.LEADING, timeLimit)
                                        .add(dedupRatio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                .add(18, 18, 18)
                                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(sizeUnitLabel)
                                    .add(timeUnitLabel))))))
                .addContainerGap())
        );

        // Makes the five input fields share one width so their column lines up.
        jPanel1Layout.linkSize(new java.awt.Component[] {blockSize, dataSize, dedupRatio, iterations, timeLimit}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(30, 30, 30)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(timeLimit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(timeUnitLabel))
                        .add(12, 12, 12))
                    .add(timeLimitLabel))
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(dataSizeLabel)
                    .add(dataSize, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(sizeUnitLabel))
                .add(28, 28, 28)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(dedupRatio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(dedupRatioLabel))
                .add(23, 23, 23)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(blockSize, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(sizeUnitLabel1)
                    .add(blockSizeLabel))
                .add(27, 27, 27)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(iterationsLabel)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(iterations, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(nConnections, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))))
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(27, 27, 27)
                        .add(diskPath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(68, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(keepDDB)
                        .add(59, 59, 59)))
            )
        );

        back.setMnemonic('b');
        back.setText("Back");
        back.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backActionPerformed(evt);
            }
        });

        // The content pane stacks the parameter panel above a right-aligned row holding Back, then
        // Next.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(back)
                        .add(26, 26, 26)
                        .add(next))
                    .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(next)
                    .add(back))
                .addContainerGap())
        );

        // Sizes the frame to its layout; the constructor then makes it non-resizable, so this
        // packed size is the final size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Validates before moving on. Every required text field must pass Integer.parseInt, which
     * rejects empty text, surrounding spaces, decimals such as "1.5" and values outside the int
     * range. Only the enabled one of time limit and data size is checked, and the spinners need no
     * check. The parsed numbers are thrown away; nothing is stored here.
     */
    private void nextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextActionPerformed
        
        // Check the number formats etc.
        int step = 0;
        
        // step records which parse is running, so the catch block can name the failed field. For
        // example, type "chkMaxData" with time limit "10s" fails at step 1 and shows the Time
        // Limit message. A bad block size after valid fields fails with step at 3.
        try{
            if (simulationType.equals("chkMaxData")) {
                step = 1;
                Integer.parseInt(timeLimit.getText());
            } else {
                step = 2;
                Integer.parseInt(dataSize.getText());
            }
            
            step = 3;
            Integer.parseInt(blockSize.getText());
            step = 4;
            Integer.parseInt(iterations.getText());
        } catch(NumberFormatException e) {
            if (step == 1) {
            JOptionPane.showMessageDialog(this, "Check Time Limit Format!"
                    , "Invalid input", JOptionPane.ERROR_MESSAGE);
            } else if (step == 2) {
                JOptionPane.showMessageDialog(this, "Check Data Size Format!"
                    , "Invalid input", JOptionPane.ERROR_MESSAGE);
            } else if (step == 3) {
                JOptionPane.showMessageDialog(this, "Check Block Size Format!"
                    , "Invalid input", JOptionPane.ERROR_MESSAGE);
            } else if (step == 4){
                JOptionPane.showMessageDialog(this, "Check Iterations Format!"
                    , "Invalid input", JOptionPane.ERROR_MESSAGE);
            }
            
            // Stays on this form after any error so the user can correct the field and press Next
            // again.
            return;
        }
        
        // The frame is hidden, not disposed, and passed to StartSimulation, so its widgets keep
        // their values and its getters still answer.
        this.setVisible(false);
        new StartSimulation(this).setVisible(true);
    }//GEN-LAST:event_nextActionPerformed

    /**
     * Yes ends the whole JVM with System.exit(0). No, or dismissing the dialog, returns without
     * action, and because the default close operation does nothing, the window stays open.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        int dialogResult = JOptionPane.showConfirmDialog(this,
                "Do you really want to exit?", "Confirm Exit",
                JOptionPane.YES_NO_OPTION);
        
        if (dialogResult == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }//GEN-LAST:event_formWindowClosing

    /**
     * Hides this frame, shows the stored Start window, then disposes this frame, so the values
     * entered here are dropped.
     */
    private void backActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backActionPerformed
        this.setVisible(false);
        start_window.setVisible(true);
        this.dispose();
    }//GEN-LAST:event_backActionPerformed
    
    /**
     * The spinner model holds Integer values, so the cast unboxes to an int; the spinner limits it
     * to 1 through 8.
     */
    public int getNumberOfConnections() {
        return (int) nConnections.getValue();
    }

    /**
     * These getters return the live components, not their contents, so text read through them
     * reflects the form at the time of reading. That includes the greyed field, which still holds
     * its default.
     */
    public JLabel getDiskPath() {
        return diskPath;
    }

    public JTextField getBlockSize() {
        return blockSize;
    }

    public JTextField getDataSize() {
        return dataSize;
    }

    public JSpinner getDedupRatio() {
        return dedupRatio;
    }

    public JTextField getIterations() {
        return iterations;
    }

    public JCheckBox getKeepDDB() {
        return keepDDB;
    }

    public JTextField getTimeLimit() {
        return timeLimit;
    }

    /**
     * This and the next two getters return the constructor arguments unchanged.
     */
    public String getSidbPath() {
        return sidbPath;
    }

    public String getSimulationType() {
        return simulationType;
    }

    public boolean isUseExistingDB() {
        return bUseExistingDB;
    }
    
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField blockSize;
    private javax.swing.JLabel blockSizeLabel;
    private javax.swing.JButton back;
    private javax.swing.JTextField dataSize;
    private javax.swing.JLabel dataSizeLabel;
    private javax.swing.JSpinner dedupRatio;
    private javax.swing.JLabel dedupRatioLabel;
    private javax.swing.JLabel diskPath;
    private javax.swing.JTextField iterations;
    private javax.swing.JLabel iterationsLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JCheckBox keepDDB;
    private javax.swing.JSpinner nConnections;
    private javax.swing.JButton next;
    private javax.swing.JLabel sizeUnitLabel;
    private javax.swing.JLabel sizeUnitLabel1;
    private javax.swing.JTextField timeLimit;
    private javax.swing.JLabel timeLimitLabel;
    private javax.swing.JLabel timeUnitLabel;
    // End of variables declaration//GEN-END:variables
}
