/*
 * Provides a Swing window for entering, checking and saving a license key through a
 * LicenseController. The outer frame owns the load, update, create and exit buttons and keeps the
 * accepted key, the key read from the file and the loaded file path. The inner key panel owns the
 * key field, its validate button and a read-only description area. Typing Enter or clicking
 * Validate calls validateKey, which calls back into the frame's applyKey to add the key to the
 * controller's store and then refreshes the description. Loading a file replaces the store's keys,
 * reads its first key and pushes it through the same path, while a shared suppressErrors flag
 * silences non-fatal error dialogs around selected controller calls.
 */
package com.zenbelia.wordwriter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Passed as the ErrorHandler to every controller call it makes, so controller failures appear as
 * dialogs on this window, and fatal ones end the process.
 */
class LicenseFrame extends JFrame implements ErrorHandler, ActionListener, WindowListener
{
    /** Encapsulates the display of the description, and edition of the key.
     */
    private class KeyPanel extends JPanel implements ActionListener, KeyListener
    {
        private JTextArea messageArea;
        private JTextField keyField;
        private JButton validateButton;
        /**
         * The enclosing LicenseFrame; used for applyKey, for the suppressErrors flag and as the
         * error handler.
         */
        private LicenseFrame frame;
        /**
         * Last key that passed validation, or the start key; keyReleased compares the field text
         * against it.
         */
        private String currentKey;

        /**
         * Called from the frame's buildPanel while the frame's key is still null, so the panel
         * starts with an empty field and blank message.
         */
        public KeyPanel(LicenseFrame frame, String startKey)
        {
            this.frame = frame;
            this.currentKey = startKey;
            buildPanel();
        }

        public void actionPerformed(ActionEvent e)
        {
            // Passes the untrimmed field text; applyKey trims it only for the controller.
            if (e.getSource() == validateButton)
                if (currentKey != keyField.getText().trim())
                    validateKey(keyField.getText());
        }

        private void buildPanel()
        {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            JPanel fieldsPanel = new JPanel();

            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            fieldsPanel.setLayout(layout);

            JLabel label = new JLabel("License Key:");

            constraints.gridx = 0;
            constraints.gridy = 0;
            // The label spans both columns so the field and button can share row 1 beneath it.
            constraints.gridwidth = 2;
            constraints.gridheight = 1;
            constraints.weightx = 1;
            constraints.weighty = 0;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.WEST;
            layout.setConstraints(label, constraints);
            fieldsPanel.add(label);

            keyField = new JTextField();
            keyField.setColumns(25);
            keyField.setEditable(true);
            keyField.addKeyListener(this);
            keyField.setText(currentKey);

            constraints.gridy = 1;
            constraints.gridx = 0;
            constraints.gridwidth = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.WEST;
            layout.setConstraints(keyField, constraints);
            fieldsPanel.add(keyField);

            validateButton = new JButton("Validate");
            validateButton.addActionListener(this);
            validateButton.setPreferredSize(new Dimension(100, 20));
            // Starts disabled; keyReleased enables it once the field holds a new non-blank key.
            validateButton.setEnabled(false);

            constraints.gridx = 1;
            constraints.weightx = 0;
            constraints.anchor = GridBagConstraints.EAST;
            layout.setConstraints(validateButton, constraints);
            fieldsPanel.add(validateButton);

            fieldsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
            add(fieldsPanel);

            messageArea = new JTextArea(7, 30);
            messageArea.setBorder(BorderFactory.createEtchedBorder());
            messageArea.setWrapStyleWord(false);
            messageArea.setLineWrap(true);
            messageArea.setEditable(false);
            // With a null or empty start key the message area stays blank.
            if ((currentKey != null) && (!currentKey.equals("")))
            {
                updateMessage();
            }
            add(messageArea);
        }

        private void updateMessage()
        {
            // Puts the key on the first line, then the controller's description of store index 0;
            // on error the description is empty and the frame handles the message as non-fatal.
            messageArea.setText(
                currentKey + "\n"
                    + controller.getKeyDescription(frame, false));
        }

        public boolean validateKey(String newKey)
        {
            // Silences applyKey's error dialog so a rejected key produces only the confirm dialog
            // below.
            frame.suppressErrors = true;
            if (applyKey(newKey))
            {
                // Cleared before updateMessage so a failure while describing the key is still
                // reported.
                frame.suppressErrors = false;
                keyField.setText(newKey);
                currentKey = newKey;
                validateButton.setEnabled(false);
                updateMessage();
                return true;
            }
            frame.suppressErrors = false;
            // Climbs to the top-level container so the dialog is parented to the window rather
            // than the text area.
            Component dlgParent = messageArea;
            while (dlgParent.getParent() != null)
            {
                dlgParent = dlgParent.getParent();
            }
            Frame frame = (Frame)dlgParent;
            // OK keeps the rejected text and refocuses the field for editing; Cancel puts
            // currentKey back in the field.
            if (JOptionPane.showConfirmDialog(
                dlgParent,
                "This key is not valid for this product, or is an evaluation key that has expired.\nPlease contact Acme Sales for a new key.",
                    "Invalid Key", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)
                == JOptionPane.OK_OPTION)
            {
                keyField.requestFocus();
            }
            else
            {
                keyField.setText(currentKey);
                updateButton.setEnabled(true);
            }
            return false;
        }

        public void keyPressed(KeyEvent e)
        {
            // Enter in the field triggers the same validation as the Validate button.
            if (e.getSource() == keyField)
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    if (currentKey != keyField.getText().trim())
                        validateKey(keyField.getText());
        }

        public void keyReleased(KeyEvent e)
        {
            int length = keyField.getText().trim().length();
            // Enables Validate only for non-blank text that differs from currentKey; for example,
            // a field holding only spaces, or exactly the last validated key, leaves it disabled.
            if (keyField.getText().trim().length() > 0 && keyField.getText().equals(currentKey) == false)
                validateButton.setEnabled(true);
            else
                validateButton.setEnabled(false);
        }

        public void keyTyped(KeyEvent e)
        {
        }

        public void setButtonText(String text)
        {
            validateButton.setText(text);
        }
    }

    /**
     * Starts in the working directory; one chooser serves both open and save dialogs, so the last
     * selection carries over between them.
     */
    private JFileChooser fileChooser = new JFileChooser(".");
    private KeyPanel keyPanel;
    private JButton loadButton, updateButton, createButton, exitButton;
    private LicenseController controller;
    /**
     * key is the last key accepted by applyKey; storedKey is the first key read from the file and
     * starts as "" so equals never meets null; filePath is the loaded jar and stays null until a
     * load succeeds.
     */
    private String key, storedKey = "", filePath;
    /**
     * Read by error(); validateKey and createNewLicense set it around calls whose non-fatal errors
     * should not pop up.
     */
    public boolean suppressErrors = false;
    public LicenseFrame(LicenseController controller, String[] args)
    {
        super("Acme License Utility");
        this.controller = controller;

        Container c = getContentPane();
        Component s = buildPanel();
        c.add(s, BorderLayout.CENTER);

        addWindowListener(this);

        // Packed before centering so getSize reports the real window size.
        pack();
        setResizable(false);
        centerWindow(this);
        setVisible(true);

        // An optional first argument names a license jar to load at startup, including its stored
        // key.
        if (args.length > 0)
            loadFile(args[0], true);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == loadButton)
            openLicenseFile(true);

        if (e.getSource() == exitButton)
            System.exit(0);

        // Short-circuit && means createNewLicense runs only when Create New was clicked.
        if ((e.getSource() == createButton) && createNewLicense())
        {
            JOptionPane.showMessageDialog(
                this,
                filePath
                    + "\nwas created successfully with the license key\n"
                    + key
                    + ".\nTo use this license, you must deploy this license jar to your application server.",
                "Update Successful",
                JOptionPane.INFORMATION_MESSAGE);
        }

        if (e.getSource() == updateButton)
        {
            if (updateLicense())
            {
                JOptionPane.showMessageDialog(
                    this,
                    filePath
                        + "\nwas updated successfully with the license key\n"
                        + key
                        + ".\nTo use this license, you must deploy this license jar to your application server.",
                    "Update Successful",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            // Runs after either outcome, so the button ends disabled after this branch.
            updateButton.setEnabled(false);
        }
    }

    private static void centerWindow(Window frame)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dimension = toolkit.getScreenSize();

        int width = frame.getSize().width;
        int height = frame.getSize().height;

        // For example, a 400x200 window on a 1920x1080 screen is placed at (760, 440).
        frame.setLocation((dimension.width - width) / 2, (dimension.height - height) / 2);
    }

    private Component buildPanel()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        keyPanel = new KeyPanel(this, key);
        panel.add(keyPanel);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        loadButton = new JButton("Load License Jar");
        loadButton.setPreferredSize(new Dimension(140, 20));
        loadButton.addActionListener(this);

        updateButton = new JButton("Update");
        updateButton.setPreferredSize(new Dimension(100, 20));
        updateButton.addActionListener(this);
        // Update and Create stay disabled until a key is accepted or a file loads.
        updateButton.setEnabled(false);

        createButton = new JButton("Create New");
        createButton.setPreferredSize(new Dimension(120, 20));
        createButton.addActionListener(this);
        createButton.setEnabled(false);

        exitButton = new JButton("Exit");
        exitButton.setPreferredSize(new Dimension(100, 20));
        exitButton.addActionListener(this);

        buttonPanel.add(loadButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(updateButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(exitButton);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));

        panel.add(buttonPanel);

        return panel;
    }

    private boolean createNewLicense()
    {
        suppressErrors = true;
        // Asks for the default location without creating it; with errors suppressed a missing
        // location simply yields null and the chooser keeps its previous selection.
        String defaultLoc =
            controller.getDefaultKeyLocation(
                false, this, false);
        if (defaultLoc != null)
        {
            fileChooser.setSelectedFile(new File(defaultLoc));
        }

        suppressErrors = false;
        switch (fileChooser.showSaveDialog(this))
        {
            // If installFirstKey fails, control falls through into default and returns false after
            // the controller has reported the error.
            case JFileChooser.APPROVE_OPTION :
                {
                    File selectedFile = fileChooser.getSelectedFile();
                    // Writes the first key in the store's list to the chosen path, then reloads
                    // that file so filePath and storedKey refer to it.
                    if (controller.installFirstKey(selectedFile.getAbsolutePath(), false, this, false))
                    {
                        updateButton.setEnabled(false);
                        loadFile(selectedFile.getAbsolutePath(), true);
                        return true;
                    }
                }
            default :
                {
                    return false;
                }
        }
    }

    /**
     * Reached only from loadStoredKey; validation goes through the key panel so the field and
     * description update as well.
     */
    private void setKey(String key)
    {
        if (keyPanel.validateKey(key))
        {
            this.key = key;
            createButton.setEnabled(true);
            // Update is enabled only when the accepted key differs from the one already in the
            // file.
            if (storedKey.equals(key))
            {
                updateButton.setEnabled(false);
            }
            else
            {
                updateButton.setEnabled(true);
            }
        }
        repaint();
    }

    /**
     * clear becomes loadFile's includeStored: true reads the file's first key into the panel,
     * false keeps the key already entered.
     */
    private boolean openLicenseFile(boolean clear)
    {
        switch (fileChooser.showOpenDialog(this))
        {
            case JFileChooser.APPROVE_OPTION :
                {
                    loadFile(fileChooser.getSelectedFile().getAbsolutePath(), clear);
                    return true;
                }
            default :
                {
                    return false;
                }
        }
    }

    public void fatal(String message)
    {
        JOptionPane.showMessageDialog(this, message, "Fatal Error", JOptionPane.ERROR_MESSAGE);
        // Exits with status 0 once the user dismisses the dialog.
        System.exit(0);
    }

    public void error(String message)
    {
        if (!suppressErrors)
            JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    private boolean loadFile(String theFile, boolean includeStored)
    {
        // replaceKeys empties the store's key list and parses the file; on failure no field here
        // changes and the controller reports the error.
        if (controller.replaceKeys(theFile, this, false))
        {
            filePath = theFile;
            if (includeStored)
                loadStoredKey();
            updateButton.setEnabled(false);
            createButton.setEnabled(true);
            repaint();
            return true;
        }
        return false;
    }

    private void loadStoredKey()
    {
        // Reads key 0 of the freshly replaced list; null comes back when reading fails, and setKey
        // then receives an empty string.
        String key = controller.getKeyString(this, false);
        if (key != null)
        {
            storedKey = key;
            setKey(key);
        }
        else
            setKey("");
    }

    private boolean updateLicense()
    {
        // Without a loaded file, the user picks one without reading its key and the method
        // retries, repeating the open dialog until a load succeeds or the user cancels.
        if (filePath != null)
        {
            // The controller validates the key again, appends it to the store and installs it into
            // filePath.
            if (controller.installKey(filePath, key, this, false))
            {
                updateButton.setEnabled(false);
                return true;
            }
            else
            {
                updateButton.setEnabled(true);
            }
            return false;

        }
        else if (openLicenseFile(false))
            return updateLicense();
        else
            return false;
    }

    private boolean applyKey(String key)
    {
        // Only the controller sees the trimmed key; this.key keeps the text as typed, and the
        // storedKey comparison uses that text.
        if (controller.addKeyFromString(key.trim(), this, false))
        {
            this.key = key;
            // Update is enabled only when the new key differs from the file's key; Create is
            // enabled for any accepted key.
            if (!storedKey.equals(key))
                updateButton.setEnabled(true);
            createButton.setEnabled(true);
            return true;
        }
        return false;
    }

    public void windowActivated(WindowEvent e)
    {
    }
    public void windowClosed(WindowEvent e)
    {
    }
    /**
     * Closing the window ends the process, the same as the Exit button.
     */
    public void windowClosing(WindowEvent e)
    {
        System.exit(0);
    }
    public void windowDeactivated(WindowEvent e)
    {
    }
    public void windowDeiconified(WindowEvent e)
    {
    }
    public void windowIconified(WindowEvent e)
    {
    }
    public void windowOpened(WindowEvent e)
    {
    }
}
