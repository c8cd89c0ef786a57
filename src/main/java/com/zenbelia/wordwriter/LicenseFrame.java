package com.zenbelia.wordwriter;

import java.awt.BorderLayout;
import java.awt.Component;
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
* Utility Window class for license building tools. This class builds and manages
* a simple user interface that edits the file contents of a specified object and displays
* human-readable information about the chosen license file.
*/
class LicenseFrame extends JFrame implements ErrorReporter, ActionListener, WindowListener
{
	/**
	 * Created in createPanel before the buttons exist.
	 */
	private KeyPanel keyPanel;

	private JButton loadButton;
	private JButton updateButton;
	private JButton createButton;
	private JButton exitButton;

	private JFileChooser fileChooser;
	private LicenseManager model;

	/**
	 * Null until a license file loads successfully. writeLicense prompts for a file while this is
	 * null.
	 */
	private String filePath;
	private String licenseKey;
	/**
	 * Starts empty so the first comparison in applyKey and setKey never meets null.
	 */
	private String originalKey = "";

	/**
	 * Set while the model is queried for values whose failure is expected, so that non-fatal
	 * dialogs stay hidden.
	 */
	private boolean suppressingMessages = false;

	/**
	* Utility method to show an error message. Displays the message in a modal
	* dialog box then exits the application.
	*/
	public void reportError(String message)
	{
		// Fatal errors end the process with status 0 after the dialog closes.
		JOptionPane.showMessageDialog(LicenseFrame.this, message, "Fatal Error",
			JOptionPane.ERROR_MESSAGE);
		System.exit(0);
	}

	/**
	* Utility method to show non fatal error messages. Displays the message
	* in a modal dialog box but does not exit the application.
	*/
	public void reportNonFatalError(String message)
	{
		// Non-fatal errors are dropped entirely while suppression is on.
		if (!suppressingMessages)
			JOptionPane.showMessageDialog(LicenseFrame.this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	* Constructs and configures the license editing window.
	*
	* @param	_model		License model to edit.
	* @param	args		Array of strings representing possible command line arguments.
	*/
	public LicenseFrame(LicenseManager _model, String[] args)
	{
		// The model and file chooser are set before createPanel runs, because the panel reads
		// frame state.
		super("Contoso License Utility");
		fileChooser = new JFileChooser(".");
		model = _model;

		// Add the user interface to the window
		getContentPane().add(createPanel(), BorderLayout.CENTER);

		// Register for window events
		addWindowListener(this);

		// Configure various window behaviors
		pack();
		// pack() must run before centerOnScreen, because centering uses the packed size.
		setResizable(false);
		centerOnScreen(this);
		setVisible(true);

		// Load the given license file if it was specified on the command line
		if (args.length > 0)
			loadLicense(args[0], true);
	}

	/**
	* Utility method to center the given window component in the center of
	* the displayable screen area.
	*
	* @param	frame						Window component to center
	*/
	private static void centerOnScreen(Window frame)
	{
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		int width = frame.getSize().width;
		int height= frame.getSize().height;
		// The window's top-left corner is offset by half the spare space. For example, a 1280x1024
		// screen and a 400x300 window give (440, 362).
		frame.setLocation((size.width - width) / 2, (size.height-height) / 2);
	}


	/**
	* Factory method for generating a window owned component that
	* edits the given license key and displays various action buttons. The
	* returned component is only partially finished, but contains all
	* components already added to it.
	*
	* @return	window component (still needs some minor tweaking by the calling function)
	*/
	private Component createPanel()
	{
		JPanel topPanel;

		topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// licenseKey is still null here, so the panel starts with an empty field and no
		// description.
		keyPanel = new KeyPanel(this, licenseKey);
		topPanel.add(keyPanel);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		loadButton = new JButton("Load License Jar");
		loadButton.setPreferredSize(new Dimension(140, 20));
		loadButton.addActionListener(this);

		updateButton = new JButton("Update");
		updateButton.setPreferredSize(new Dimension(100, 20));
		updateButton.addActionListener(this);
		// Update and Create stay disabled until a license file has loaded.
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

		topPanel.add(buttonPanel);

		return topPanel;
	}


	/** When a button is pressed, take the appropriate action. */
	public void actionPerformed(ActionEvent ev)
	{
		// Loading from the button also reads the key already stored in the file.
		if (ev.getSource() == loadButton) {
			chooseFile(true);
		}

		if (ev.getSource() == exitButton)
			System.exit(0);

		if (ev.getSource() == createButton) {
			if (saveNewLicense()) {
				JOptionPane.showMessageDialog(this,
					filePath + "\nwas created successfully with the license key\n" +
					licenseKey + ".\nTo use this license, you must deploy this license jar to your application server.",
							"Update Successful", JOptionPane.INFORMATION_MESSAGE);
			}
		}

		if (ev.getSource() == updateButton) {
			// Update is disabled afterwards whether or not the write succeeded. On failure this
			// overrides the re-enable done inside writeLicense.
			if (writeLicense()) {
				JOptionPane.showMessageDialog(this,
					filePath + "\nwas updated successfully with the license key\n" +
					licenseKey + ".\nTo use this license, you must deploy this license jar to your application server.",
							"Update Successful", JOptionPane.INFORMATION_MESSAGE);
			}

			// We always disable this anyway...
			updateButton.setEnabled(false);
		}
	}


	/**
	* Container method to use the JFileChooser object to select a file. If a file
	* is chosen it is loaded via the loadLicense method. If not, nothing is done.
	*
	* @return Whether or not a file was chosen. Not whether it was successfully loaded.
	*/
	private boolean chooseFile(boolean attachToApplication)
	{
		// Load license file
		int result = fileChooser.showOpenDialog(this);
		// Only an approved choice loads a file. Cancel or error returns false.
		switch (result)	{
			case JFileChooser.APPROVE_OPTION:
				String savePath = fileChooser.getSelectedFile().getAbsolutePath();
				loadLicense(savePath, attachToApplication);

				return true;
		}

		return false;
	}


	/**
	* Container method to load a specified license file. This method displays any errors
	* in loading the model, and will load the model with any existing license key,
	* as well as load the panel with the new key.
	*/
	private boolean loadLicense(String filePath, boolean loadExistingKey)
	{
		// Load the model, if this succeeds try to grab a key
		if (model.loadModel(filePath, this, false)) {
			// Cache this path
			this.filePath = filePath;

			// Try and load any key within this license file
			if (loadExistingKey) {
				// applyKey may enable Update, so Update is disabled again below after the stored
				// key is shown.
				loadExistingKey();
			}

			// Disable the update button
			updateButton.setEnabled(false);
			// Enable the create button if someone loads an existing file.
			createButton.setEnabled(true);

			repaint();
			return true;
		}

		return false;
	}


	/**
	* Container method to load a specified license key from a File to the GUI. This function takes
	* any existing key and sets it on the panel. If there is no key, we just clear the panel.
	* We alway validate the key, even if it is an empty string.
	*/
	private void loadExistingKey()
	{
		// Load a key object.
		LicenseInfo key = null;
		// A null key string means the file holds no key. The panel is then cleared by applying an
		// empty key.
		String keyString = model.getKeyString(this, false);

		// If it exists, store its value
		if (keyString != null) {
			// Place the value on the panel
			originalKey = keyString;
			applyKey(keyString);
		} else {
			// Clear all editable values on the panel
			applyKey("");
		}
	}


	/**
	* Utility method to apply the specified key to the editing panel. Validates the
	* key first to see if it will be accepted on this version.
	*/
	private void applyKey(String currentKey)
	{
		// Notify the panel of a valid key
		if (keyPanel.handleNewKey(currentKey)) {
			// Save this as the new key
			licenseKey = currentKey;
			// Enable the Create button
			createButton.setEnabled(true);

			// If we have the same key disable the Update button.
			if (originalKey.equals(currentKey)) {
				updateButton.setEnabled(false);
			} else {
				// Enable the button indicating a change has been made.
				updateButton.setEnabled(true);
			}
		}

		repaint();
	}

	/**
	* Allows someone to set the key within the model. This also checks
	* if the value is different than the original value (which will enable the update button).
	*/
	private boolean setKey(String currentKey)
	{
		// The model receives the trimmed key, but licenseKey and the comparison keep the untrimmed
		// text.
		if (model.setKey(currentKey.trim(), this, false)) {
			licenseKey = currentKey;

			// If the key differs from the original, enable the Update button.
			if (!originalKey.equals(currentKey)) {
				updateButton.setEnabled(true);
			}

			// Enable the Create button
			createButton.setEnabled(true);

			return true;
		}

		return false;
	}


	/**
	* Container method for writing a license file to disk. This method also
	* assumes the license file was read into this GUI has already passed validation
	* of any internal information and can safely be written.
	*/
	private boolean writeLicense()
	{
		// We need a file path to write out the object
		if (filePath != null) {
			// On failure Update is re-enabled so the user can retry.
			if (model.writeLicense(filePath, licenseKey ,this, false)) {

				// The keys match now
				updateButton.setEnabled(false);

				return true;
			} else {
				updateButton.setEnabled(true);

				return false;
			}
		} else {
			// No file path, present a dialog to get one
			if (chooseFile(false)) {
				// chooseFile(false) loads the chosen file without reading its key, which sets
				// filePath. This retry then takes the write branch.
				return writeLicense();
			} else {
				// File not saved
				return false;
			}
		}
	}


	/** Create a new .jar file based on the parent .jar file. */
	private boolean saveNewLicense()
	{
		// See if we can figure out an old name
		suppressMessages(true);
		// Failure to find a default name is expected, so its messages are suppressed. A null
		// result leaves the chooser selection unchanged.
		String oldName = model.getModelDefaultDescription(false, this, false);
		if (oldName != null) {
			fileChooser.setSelectedFile(new File(oldName));
		}
		suppressMessages(false);

		// The chosen file need not exist. saveModel writes it from the currently loaded model.
		switch(fileChooser.showSaveDialog(this)) {
			case JFileChooser.APPROVE_OPTION:
				File chosenFile = fileChooser.getSelectedFile();
				// Note that the chosen file may NOT exist...

				// Write a new model
				if (model.saveModel(chosenFile.getAbsolutePath(), false, this, false)) {
					// Disable the button
					updateButton.setEnabled(false);

					// Load the new model
					loadLicense(chosenFile.getAbsolutePath(), true);

					return true;
				} else {
					// The model was not saved
					return false;
				}
		}

		// The dialog cancelled
		return false;
	}


	/**
	* Sets whether or not messages should be shown for non-fatal error conditions.
	*/
	public void suppressMessages(boolean suppress)
	{
		suppressingMessages = suppress;
	}


	/**
	* Inner class that maintains the internal key panel and any text
	* it has submitted.
	*/
	private class KeyPanel extends JPanel implements ActionListener, KeyListener
	{
		private JTextArea descriptionArea;
		private JTextField keyField;
		private JButton validateButton;

		private String currentKey;
		private LicenseFrame owner;


		/** Create a KeyPanel with the given initial text and owner. */
		public KeyPanel(LicenseFrame owner, String currentKey)
		{
			// Keeps a reference to the owning frame so validation and messages go through it.
			this.owner = owner;
			this.currentKey = currentKey;

			buildUi();
		}


		/** Utility function to construct the UI for the panel. */
		private void buildUi()
		{
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			JPanel keyPanel = new JPanel();
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints constraints = new GridBagConstraints();
			keyPanel.setLayout(gbl);

			// Add key label
			JLabel keyLabel = new JLabel("License Key:");
			constraints.gridx = 0; constraints.gridy = 0;
			constraints.gridwidth = 2; constraints.gridheight = 1;
			constraints.weightx = 1.0; constraints.weighty = 0.0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			gbl.setConstraints(keyLabel, constraints);
			keyPanel.add(keyLabel);

			// Add key editing field
			keyField = new JTextField();
			keyField.setColumns(25);
			keyField.setEditable(true);
			keyField.addKeyListener(this);
			// The starting text may be null, which leaves the field empty.
			keyField.setText(currentKey);
			constraints.gridy = 1;
			constraints.gridx = 0;
			constraints.gridwidth = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.WEST;
			gbl.setConstraints(keyField, constraints);
			keyPanel.add(keyField);

			// Add the validate button
			validateButton = new JButton("Validate");
			validateButton.addActionListener(this);
			validateButton.setPreferredSize(new Dimension(100, 20));
			// Validate is enabled only by keyReleased, once the text differs from the accepted
			// key.
			validateButton.setEnabled(false);
			constraints.gridx = 1;
			constraints.weightx = 0.0;
			constraints.anchor = GridBagConstraints.EAST;
			gbl.setConstraints(validateButton, constraints);
			keyPanel.add(validateButton);

			keyPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
			add(keyPanel);

			// Add the description area
			descriptionArea = new JTextArea(7, 30);
			descriptionArea.setBorder(BorderFactory.createEtchedBorder());
			descriptionArea.setWrapStyleWord(false);
			descriptionArea.setLineWrap(true);
			descriptionArea.setEditable(false);
			// Set the key description if the key was proper
			if ((currentKey != null) && !currentKey.equals("")) {
				refreshDescription();
			}
			add(descriptionArea);
		}


		/** Change the button label. */
		public void setButtonText(String newText)
		{
			validateButton.setText(newText);
		}


		/**
		* Inform the panel of a new key that needs to be displayed. If it is
		* valid the description area will be updated and true is returned. If it
		* is not valid it is not applied to the panel and false is returned.
		*/
		public boolean handleNewKey(String newKey)
		{
			// Shouldn't show messages this way
			owner.suppressMessages(true);

			// Validation goes through the frame's setKey. A success there also updates licenseKey
			// and the buttons.
			if (LicenseFrame.setKeyFromPanel(LicenseFrame.this, newKey)) {
				owner.suppressMessages(false);
				// Set the field to the accepted key
				this.keyField.setText(newKey);
				// Cache this string
				currentKey = newKey;
				// Disable the validate button
				this.validateButton.setEnabled(false);

				// Make sure the description is updated
				refreshDescription();

				return true;
			} else {
				owner.suppressMessages(false);

				// Does not match up!
				Component currentComponent = descriptionArea;
				Frame frame;

				// Get the actual frame object owns this panel
				while (currentComponent.getParent() != null) {
					currentComponent = currentComponent.getParent();
				}

				frame = (Frame)currentComponent;

				// Show a confirmation dialog that offers to keep editing the
				// key or to go back to the old key.
				int userResponse = JOptionPane.showConfirmDialog(currentComponent,
					"This key is not valid for this product, or is an evaluation key that has expired.\n" +
					"Please contact Contoso Sales for a new key.",
					"Invalid Key", JOptionPane.CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

				if (userResponse == JOptionPane.YES_OPTION) {
					// The user picked yes, so just cause the key field to get focus
					keyField.requestFocus();
				} else {
					// The user wants to go back to the cached (last
					// accepted) key.
					keyField.setText(this.currentKey);

					LicenseFrame.getUpdateButton(LicenseFrame.this).setEnabled(true);
				}

				return false;
			}
		}


		/** Update the description text with the information in the model. */
		private void refreshDescription()
		{
			// The description is the key on the first line, followed by the model's text.
			this.descriptionArea.setText(
				this.currentKey + "\n" +
				LicenseFrame.getModel(LicenseFrame.this).getLicenseKeyDescription(
					this.owner, false));
		}


		/* ------ KeyListener interface ------ */

		public void keyTyped(KeyEvent e)
		{
			// Ignored
		}

		// If someone hits the return key, try to apply the key
		public void keyPressed(KeyEvent e)
		{
			// Pressing Enter validates the key just as the Validate button does.
			if (e.getSource() == keyField && e.getKeyCode() == KeyEvent.VK_ENTER) {
				if (this.currentKey != this.keyField.getText().trim()) {
					handleNewKey(keyField.getText());
				}
			}
		}

		// When the key is released check if there is new text. if so set Validate to enabled.
		public void keyReleased(KeyEvent e)
		{
			int totalEntered = this.keyField.getText().trim().length();

			String oldKeyValue = this.currentKey;
			// If the text is empty then disable the button.
			if (keyField.getText().trim().length() > 0 &&
					!keyField.getText().equals(this.currentKey)) {
				this.validateButton.setEnabled(true);
			} else {
				this.validateButton.setEnabled(false);
			}
		}


		/* ------ ActionListener interface ------ */

		public void actionPerformed(ActionEvent e)
		{
			// Validation is attempted only when the event comes from the Validate button.
			if ((e.getSource() == validateButton) && (this.currentKey != keyField.getText().trim())) {
				// Attempt to handle the new key.
				handleNewKey(keyField.getText());
			}
		}
	}


	/**
	* Returns the update button of the given frame.
	*/
	static JButton getUpdateButton(LicenseFrame owner)
	{
		// These static accessors let the inner KeyPanel reach the frame's private state.
		return owner.updateButton;
	}


	/**
	* Sets the given key on the given frame.
	*/
	static boolean setKeyFromPanel(LicenseFrame owner, String newKey)
	{
		return owner.setKey(newKey);
	}


	/**
	* Returns the model of the given frame.
	*/
	static LicenseManager getModel(LicenseFrame owner)
	{
		return owner.model;
	}


	/* WindowListener interface implementation (note: not all are used) */

	public void windowClosing(WindowEvent ev)
	{
		// Closing the window ends the process. No unsaved-change check is made.
		System.exit(0);
	}
	public void windowOpened(WindowEvent ev)
	{
	}
	public void windowClosed(WindowEvent ev)
	{
	}
	public void windowIconified(WindowEvent ev)
	{
	}
	public void windowDeiconified(WindowEvent ev)
	{
	}
	public void windowActivated(WindowEvent ev)
	{
	}
	public void windowDeactivated(WindowEvent ev)
	{
	}
}
