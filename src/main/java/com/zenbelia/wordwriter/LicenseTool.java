package com.zenbelia.wordwriter;

/**
 * Minimal command line implementation of the license key tool.
 */
class LicenseTool implements ErrorReporter {
  /**
   * The current state decides both the action taken and how errors are handled.
   */
  private ToolState state;
  private LicenseManager model;
  private String keyArg = null;
  private String filePath = null;

  /** The error state for this tool. Prints an error message and then exits. */
  private class ErrorState implements ToolState {
    // Pointer to the real tool.
    private LicenseTool tool = LicenseTool.this;

        /**
         * Building an ErrorState reports the error and exits at once, so the object is never used
         * afterwards.
         */
        public ErrorState(String message)   {
            super();
            reportError(message);
        }

    /** Report an error and exit. It would be a mistake to
        instantiate another ErrorState.
     */
    public void reportError(String message) {
      // The message is printed, then the usage, and the process exits with status -1.
      System.err.println("\n*** Error: " + message + "\n");
      printUsageOf(tool);
      System.exit(-1);
    }

    /** This state can't do anything but exit. */
    public void doAction() {
       reportError("Invalid action called in the error state.");
    }
  }

  private class PrintKeyState implements ToolState {
    // Pointer to the real tool.
    private LicenseTool tool = LicenseTool.this;

    /** Report the error and move into an error state. */
    public void reportError(String message) {
      // Errors move the tool into an ErrorState, whose constructor exits the process.
      tool.setState(tool.new ErrorState(message));
    }

    /**
     * Make the state print the current license key.
     */
    public void doAction() {
      // The process always exits after printing, so the constructor never returns.
      printExistingKeyOf(tool);

      // Do nothing more.
      System.exit(0);
    }
  }

  /** In this state we print the existing key and then apply a new one. */
  private class PrintAndUpgradeState implements ToolState {
    // Pointer to the real tool.
    private LicenseTool tool = LicenseTool.this;

        /** Report the error and move into an error state. */
        public void reportError(String message) {
            tool.setState(tool.new ErrorState(message));
        }

    /**
     * Prints existing key and upgrades with the new key.
     */
    public void doAction() {
      printExistingKeyOf(tool);
      // Printing happens first, so the old key is shown before it is overwritten.
      upgradeLicenseOf(tool);

      // Done.
            System.exit(0);
    }
  }

  /** In this state we attempt to upgrade a file to a new key. */
  class UpgradeState implements ToolState {
    // Pointer to the real tool.
    private LicenseTool tool = LicenseTool.this;

        /** Report the error and move into an error state. */
        public void reportError(String message) {
            tool.setState(tool.new ErrorState(message));
        }

    /**
     * Upgrades the license.
     */
    public void doAction() {
      // Used when the file has no existing description, so there is no old key to print.
      upgradeLicenseOf(tool);

      // Done.
            System.exit(0);
    }
  }

  /** internal interface for states of this command line tool. */
  private interface ToolState {
        /** reportError is uniform across states. */
        public void reportError(String message);
    /** do the work in this state */
    public void doAction();
  }

  /**
   * Parses the command line arguments and carries out the resulting action.
   *
   * @param	args	Command arguments.
   * @param	model	License model to work on.
   */
  public LicenseTool(String[] args, LicenseManager model) {
    // Save our model for later use.
    this.model = model;

    // We start in a "print key" state unless there is no model in which
    // case we decide whether to move into an error state, print the usage,
    // or apply a new key.
        this.state = new PrintKeyState();

        // First parse the arguments to determine our best start state.
        parseArgs(args);

    // Now build the internal state depending on the parsed options.
    if (this.model.hasExistingDescription()) {
                   // An existing file with no key argument is only printed.
                   if (this.keyArg == null)
                           state = new PrintKeyState();
                   else
                           state = new PrintAndUpgradeState();
    } else {
                // A missing file cannot be created without a key. Reporting the error here exits
                // through ErrorState.
                if (this.keyArg == null) {
                        // Report an error about no given key.
                        state.reportError("The file provided does not exist and cannot be created without a key specified " +
                      "with the key=<key> argument");
            } else {
                state = new UpgradeState();
            }
            }

        // Carry out the action of our final state.
        state.doAction();
  }

    /**
     * Changes the current state to the specified state. This should
     * be visible only to the state objects and should never be called by
     * a tool (the tool's states should NOT be up to the client program).
     */
    private ToolState setState(ToolState state) {
        // Returns the state that was just set, so callers can chain on it.
        this.state = state;
        return this.state;
    }

  /** Parse the arguments and reset the filePath and keyArg member variables. */
  private void parseArgs(String[] args) {
    for (int index = 0; index < args.length; index++) {
      String option, value;
      // An argument of the form name=value, for example "key=abc", is split at the first '='. The
      // value may itself contain '='.
      int	equalsIndex = args[index].indexOf('=');

      if (equalsIndex > -1)
      {
        option = args[index].substring(0,equalsIndex);
        value = args[index].substring(equalsIndex+1);

        handleOption(option.trim().toLowerCase(), value.trim());
      }
      else
      {
        // Arguments that start with '-' are flags without a value. Any other argument is the file
        // path, and only the first such argument is kept.
        if (args[index].startsWith("-"))
          handleOption(args[index].substring(1).trim().toLowerCase(), null);
                else {
                    // If the filePath has already been set, just ignore this.
                    if (this.filePath == null) {
                        this.filePath = args[index];
                    }
                }
      }
    }

        // Now apply the filePath to the model.
        if (filePath == null) {
          // With no path given, the model supplies a default. Failures in that lookup are reported
          // through this tool and are fatal.
          filePath = model.getModelDefaultDescription(true, this, true);
        }
        // The load result is ignored. A missing file is handled later through
        // hasExistingDescription.
        model.loadModel(filePath, this, false);
  }

  private void handleOption(String option, String value) {
    // Flags without a value are recognised only for "?" and "help". Any other flag is silently
    // ignored.
    if (value == null) {
        // Handle an argument for printing the usage.
        if (option.equals("?") || option.equals("help")){
          // Print our usage and exit.
          this.printUsage();
          System.exit(0);
            }
    } else {
      // Only the "key" option is recognised. Other name=value options are ignored.
      if (option.equals("key")) {
                 keyArg = value;
            }
    }
  }

  /** Print the usage of the command-line tool. */
  private void printUsage() {
    System.out.println("Contoso License Key Utility");
    System.out.println("Usage: ");
    System.out.println("    java -jar [Product.jar] <License.jar>");
    System.out.println("");
    System.out.println("Options:");
    System.out.println("    key=[value]     License Key to use");
    System.out.println("    -?              print this message");
    System.out.println("    -help           print this message");
  }

  /** Print the existing key for the model. */
  private void printExistingKey() {
     String currentKey = model.getKeyString(this, false);

           // Three cases are reported: a key was found, the file exists without a key, or the file
           // does not exist.
           if (currentKey != null) {
        System.out.println("Current key found in " + filePath + ":");
        System.out.println("    " + currentKey);
      } else if (this.model.hasExistingDescription()) {
              System.out.println("A key cannot be found in this location: " + this.filePath);
      } else {
              System.out.println("The location " + this.filePath + " does not exist and thus no key was found.");
      }
     }

  /** Upgrade the license at the filePath with the keyArg. */
    private void upgradeLicense() {
      // When the path is null, this reports the error, and the report exits the process.
      if (this.filePath == null)
        this.state.reportError("No file to write the key to was specified.");

        System.out.println("Upgrading with key: " + this.keyArg);
    // "Successful." is printed after the call returns. Write failures are reported through this
    // tool and exit before that line.
    model.writeLicense(filePath, this.keyArg,this, true);
        System.out.println("Successful.");
    }

  /** Prints the usage of the given tool. */
  static void printUsageOf(LicenseTool tool) {
    tool.printUsage();
  }

  /** Prints the existing key of the given tool. */
  static void printExistingKeyOf(LicenseTool tool) {
    tool.printExistingKey();
  }

  /** Upgrades the license of the given tool. */
  static void upgradeLicenseOf(LicenseTool tool) {
    tool.upgradeLicense();
  }

  /**
   * Implements ErrorReporter so that components that use this utility class can report
   * errors. The error is passed on to the current state.
   */
  public void reportError(String message) {
    // Every error, fatal or not, goes to the current state, which makes it fatal.
    this.state.reportError(message);
  }

  /** Allows components using this utility to report errors on non-fatal conditions */
  public void reportNonFatalError(String message) {
          // Print the usage information on a non-fatal error condition.
          this.state.reportError(message);
  }

}
