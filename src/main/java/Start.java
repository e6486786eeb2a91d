/*
 * Builds the simulator's first window, where the user chooses one of two simulation types, a
 * directory, and whether to use an existing database. Continue checks all the choices and collects
 * every problem before reporting any. On success it hides this frame and opens a GetParam window
 * with the type string, the path, the checkbox state and this frame. The path field is read-only,
 * so the directory comes only from a folder chooser, and its placeholder text is cleared or
 * restored by clicks. Closing the window asks for confirmation and then exits the JVM.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class Start extends JFrame {

    /**
     * Builds the widgets, then fixes the size and centres the window on screen.
     */
    public Start()
    {
        initComponents();
        setTitle("SIDB Simulator");
        setResizable(false);
        setLocationRelativeTo(null);
    }

    /**
     * Creates the widgets, wires their listeners to the handler methods below and lays them out
     * with the swing-layout GroupLayout; pack() then sizes the frame to that layout.
     */
    private void initComponents() {

        simulationType = new ButtonGroup();
        chkMaxData = new JRadioButton();
        chkQueryTime = new JRadioButton();
        toParamForm = new JButton();
        sidbPath = new JTextField();
        browse = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        useExistingDB = new JCheckBox();

        // The close button does nothing by itself, so formWindowClosing alone decides whether to
        // exit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }    
        });

        // Both radio buttons share one ButtonGroup, so at most one type can be selected; at first
        // neither is.
        simulationType.add(chkMaxData);
        chkMaxData.setText("Determine max data handled by the dedup database for given threshold query response time");

        simulationType.add(chkQueryTime);
        chkQueryTime.setText("Determine the average query response time for given application data size");

        toParamForm.setMnemonic('c');
       
        toParamForm.setText("Continue");

        toParamForm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toParamFormActionPerformed(evt);
            }
        });

        // Not editable, so the path can only be set through the chooser; the "SIDB Path"
        // placeholder is rejected by validation.
        sidbPath.setEditable(false);
        sidbPath.setText("SIDB Path");
        sidbPath.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                sidbPathMouseClicked(evt);
            }
        });

        
        browse.setText("...");
        browse.setToolTipText("Choose the Disk Path where the dedup database files are to be stored for Simulation");
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); 
        jLabel1.setText(" Choose Type of Simulation and Continue");

        jLabel2.setText("Directory to use for Simulation:");

        useExistingDB.setText("Use existing DB");

        

        // Fixed gaps and preferred widths place the label, the two options, the path row with its
        // buttons, and the checkbox in a single column.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(19, 19, 19)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(chkQueryTime)
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(sidbPath, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                                .add(18, 18, 18)
                                .add(browse, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(28, 28, 28)
                                .add(toParamForm))
                            .add(layout.createSequentialGroup()
                                .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 191, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 282, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 356, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(chkMaxData))
                        .add(24, 24, 24))
                    .add(layout.createSequentialGroup()
                        .add(useExistingDB, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 290, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(38, 38, 38)
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(36, 36, 36)
                .add(chkMaxData)
                .add(18, 18, 18)
                .add(chkQueryTime)
                .add(18, 18, 18)
                .add(jLabel2)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(sidbPath, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(browse)
                    .add(toParamForm))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(useExistingDB)
                .addContainerGap(28, Short.MAX_VALUE))
        );

        pack();
    }


    /**
     * Gathers every validation message first, then either opens the parameter window or shows each
     * message in turn.
     */
    private void toParamFormActionPerformed(ActionEvent evt) {    

        ArrayList<String> msg = new ArrayList<String>();

       if (!(chkMaxData.isSelected() || chkQueryTime.isSelected()))         
           msg.add("No operation selected");  

       // An empty field or the placeholder counts as no path chosen; only otherwise is the
       // directory probed.
       if (sidbPath.getText().equals("") || sidbPath.getText().equals("SIDB Path"))          
           msg.add("SIDB Path Not Chosen");  

       else  
       {
           
            try  
            {
                // The directory must be both readable and writable; a path that is no directory
                // is reported as an invalid path.
                File file =new File(sidbPath.getText());


                if (!file.isDirectory())
                {
                   msg.add("Invalid Path. Choose different path");
                }
                else if (file.canRead() && file.canWrite())
                {

                }
                else
                {
                   msg.add("Access Permission denied. Choose different path");
                }

            }
            catch (NullPointerException ex)
            {
                msg.add("Invalid Path. Choose different path");
            }


           

       }
       

       if (msg.isEmpty())
       {
           // The type strings passed on are the same literals that ReportHandler compares against.
           if (chkMaxData.isSelected())
           {
            this.setVisible(false);
            (new GetParam("chkMaxData", sidbPath.getText(), useExistingDB.isSelected(), this)).setVisible(true);
           }
       else
           {
           this.setVisible(false);
           (new GetParam("chkQueryTime", sidbPath.getText(), useExistingDB.isSelected(), this)).setVisible(true);
	   }
       }
       else
       {
           // One modal dialog per problem, in the order the problems were found.
           for (String str: msg)
           {
          JOptionPane.showMessageDialog(this, "Error !!!\n" + str, "Invalid parameters",
          JOptionPane.ERROR_MESSAGE);
           }
   }
    }

    /**
     * Restricted to directories; cancelling leaves the field unchanged.
     */
    private void browseActionPerformed(ActionEvent evt) {

        final JFileChooser chooser = new JFileChooser();

        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Browse Disk Location for Sidb Simulation");
        int returnVal = chooser.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
                File f = chooser.getSelectedFile();
                sidbPath.setText(f.getAbsolutePath());
            }
    }

    /**
     * Clears the placeholder when the field is clicked; a real path is left as it is.
     */
    private void sidbPathMouseClicked(MouseEvent evt) {

        if (sidbPath.getText().equals("SIDB Path"))
          sidbPath.setText(null);
    }

    /**
     * Clicking the frame restores the placeholder if the field was left empty.
     */
    private void formMouseClicked(MouseEvent evt) {

        if (sidbPath.getText().equals(""))
          sidbPath.setText("SIDB Path");
    }

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(() -> new Start().setVisible(true));
    }

    private void formWindowClosing(WindowEvent evt) {

        // Choosing No or closing the dialog keeps the application running.
        int confirm = JOptionPane.showConfirmDialog(this,"Do you really want to exit?", "Confirm Exit",JOptionPane.YES_NO_OPTION);

        if (confirm==JOptionPane.YES_OPTION)
        System.exit(0);
    }


    /**
     * Widgets created in initComponents; the radio buttons, sidbPath and useExistingDB are read
     * when Continue is pressed.
     */
    private JButton browse;
    private JRadioButton chkMaxData;
    private JRadioButton chkQueryTime;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField sidbPath;
    private ButtonGroup simulationType;
    private JButton toParamForm;
    private JCheckBox useExistingDB;
  
}
