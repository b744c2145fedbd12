/*
 * Describes a named value for configuration or checking: it can hold a command-line Option, an
 * expected value class, nested subdescriptions and array size limits. setValue first hands the
 * matching parts of a Map or CommandLine to the subdescriptions, then stores the value according
 * to valueClass. checkValue caches its verdict in ValidationInfo until the next setValue clears
 * it. The name and description partly live in the Option: setName mirrors the name into its long
 * option, getName falls back to it, and getDescription reads from it. As a Condition, isInConflict
 * and implies compare value classes, array constraints and values, and return lists of explanation
 * strings where null or empty means no conflict.
 */
package net.sf.melvador.java.booster.essentials.meta.objects;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.sf.melvador.java.booster.essentials.math.Condition;
import net.sf.melvador.java.booster.essentials.meta.HasId;
import net.sf.melvador.java.booster.essentials.meta.HasName;
import net.sf.melvador.java.booster.essentials.meta.HasValue;
import net.sf.melvador.java.booster.essentials.objects.BoostedObject;
import net.sf.melvador.java.booster.essentials.utils.ConfigurationBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.Constants;
import net.sf.melvador.java.booster.essentials.utils.LogBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ReflectionBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.TextBoostUtils;
import net.sf.melvador.java.booster.essentials.utils.ThrowableBoostUtils;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class ObjectDescription<Value> extends BoostedObject implements HasValue, Condition, HasName, HasId {

    private Object id;
    private Object name;
    private Object source;
    /**
     * Holds the description text and the required flag; getOption creates it lazily, so any
     * setDescription call leaves one in place.
     */
    private Option option;
    private Value value;
    private ValidationInfo validationInfo;
    private Set<Object> possibleValues;
    private Class<Value> valueClass;
    /**
     * Stays null until a subdescription is added or the list is requested; setValue, checkValue
     * and toString skip their subdescription work while it is null.
     */
    private List<ObjectDescription> subdescriptions = null;
    /**
     * Array length bounds, both inclusive and optional; only isInConflict reads them, and only
     * when subdescriptionType is Constants.ARRAY.
     */
    private Integer minSize = null;
    private Integer maxSize = null;
    /**
     * Constants.ARRAY marks this description as describing an array; isInConflict compares this
     * marker between the two descriptions.
     */
    private Object subdescriptionType;
    private CharSequence indentation;

    public ObjectDescription() {
    }

    /**
     * setName runs while option is still null, so only the name field is set; setDescription then
     * creates an Option with an empty short name, whose long option stays unset.
     */
    public ObjectDescription(String name, String description) {
        setName(name);
        setDescription(description);
    }

    public ObjectDescription(String name, String description, Class valueClass) {
        this(name, description);
        setValueClass(valueClass);
    }

    /**
     * Replaces the Option that setDescription created with one whose short name is the given name.
     * A Void value class makes a flag without an argument; any other class takes exactly one
     * argument.
     */
    public ObjectDescription(String name, String description, Class valueClass, boolean required) {
        this(name, description, valueClass);
        this.option = new Option(name, description);
        option.setRequired(required);
        if (Void.class.equals(valueClass)) {
            option.setArgs(0);
        } else {
            option.setArgs(1);
        }
    }

    /**
     * One subdescription per option, named by its short name. setOption swaps in the given Option,
     * so description and required flag come from the command line definition.
     */
    public ObjectDescription(Options commandLineOptions) {
        this("command line", "The options of this command line.");
        for (Object optionObject : commandLineOptions.getOptions()) {
            Option option = (Option) optionObject;
            ObjectDescription subdescription = new ObjectDescription(option.getOpt(), option.getDescription());
            subdescription.setOption(option);
            addSubdescription(subdescription);
        }
    }

    public ObjectDescription(Option... commandLineOptions) {
        this(ConfigurationBoostUtils.createOptions(commandLineOptions));
    }

    /**
     * The indentation is only stored; no method of this class reads it.
     */
    public static <Value> ObjectDescription<Value> createWithNameValueIndentation(Object name, Value value, CharSequence indentation) {
        ObjectDescription<Value> result = new ObjectDescription();
        result.setName(name);
        result.setValue(value);
        result.setIndentation(indentation);
        return result;
    }

    @Override
    public <Name> Name getName() {
        // The long option is used only while no name was set, e.g. for subdescriptions whose name
        // was left null.
        if ((name == null) && (option != null)) {
            return (Name) option.getLongOpt();
        }
        return (Name) name;
    }

    @Override
    public void setName(Object name) {
        this.name = name;
        // Keeps the Option's long name in step with the name; a null name clears the long name.
        if (option != null) {
            String nameString = name == null ? null : name.toString();
            option.setLongOpt(nameString);
        }
    }

    public String getDescription() {
        // Unlike setDescription, reading does not create an Option; with none present the
        // description is null.
        if (option == null) {
            return null;
        }
        return option.getDescription();
    }

    public void setDescription(CharSequence description) {
        getOption().setDescription(description == null ? null : description.toString());
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        toString(result, "", true);
        return result.toString();
    }

    /**
     * Appends the Option text, a " (*) " marker when required, then the body. Only the top-level
     * call from toString() passes addLegend true, so the legend line appears once, and only if
     * this top description is required.
     */
    public void toString(StringBuilder result, String newLinePrefix, boolean addLegend) {
        boolean legendNeeded = false;
        if (option != null) {
            result.append(option);
        }
        // Indents by two spaces here and by two more in the body method. From "" the body lines
        // start at four spaces, and each nesting level adds four.
        newLinePrefix = new StringBuilder("  ").append(newLinePrefix).toString();
        if (isRequired()) {
            result.append(" (*) ");
            legendNeeded = true;
        }
        toString(result, newLinePrefix);
        if (addLegend && legendNeeded) {
            result.append("\n").append(newLinePrefix).append("(*= mandatory field) ");
        }
    }

    public boolean isRequired() {
        if (option == null) {
            return false;
        }
        return option.isRequired();
    }

    public Option getOption() {
        // A blank Option with an empty short name and no description; it is not required, so
        // isRequired stays false until the caller changes it.
        if (option == null) {
            option = new Option("", null);
        }
        return option;
    }

    public void setOption(Option optionDescription) {
        this.option = optionDescription;
    }

    /**
     * Defers first to the superclass; otherwise descriptions are equal when this name is non-null
     * and equals the other's name. With a null name only the superclass test can make them equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof ObjectDescription) {
            Object name = getName();
            if (name != null) {
                return name.equals(((ObjectDescription) obj).getName());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: named descriptions hash by name, unnamed ones fall back to the
        // superclass hash.
        Object name = getName();
        if (name == null) {
            return super.hashCode();
        }
        return name.hashCode();
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public void setId(Object id) {
        this.id = id;
    }

    /**
     * Sets only the value class; no Option is created, so the description is not required and has
     * no name.
     */
    public ObjectDescription(Class<Value> valueClass) {
        this.valueClass = valueClass;
    }

    /**
     * The ValidationInfo flag decides whether a value that checkValue finds invalid also raises an
     * exception.
     */
    public static ObjectDescription<Boolean> createFlag(Boolean value, boolean throwExceptionIfValueIsNotFulfilled) {
        ObjectDescription<Boolean> result = createWithValue(value);
        result.getValidationInfo().setThrowExceptionIfValueIsNotValid(throwExceptionIfValueIsNotFulfilled);
        return result;
    }

    /**
     * No value class is set, so setValue keeps the value as given. An array value also marks the
     * description as an array, with maxSize taken from its length: for an int[3], maxSize is 3,
     * and isInConflict then rejects another description whose array holds 4 elements.
     */
    public static ObjectDescription createWithValue(Object value) {
        ObjectDescription result = new ObjectDescription();
        result.setValue(value);
        if ((value != null) && value.getClass().isArray()) {
            result.setSubdescriptionType(Constants.ARRAY);
            result.setMaxSize(Array.getLength(value));
        }
        return result;
    }

    /**
     * Like the other createFlag, but exceptions are always enabled and their text gets the given
     * prefix.
     */
    public static ObjectDescription<Boolean> createFlag(Boolean value, String exceptionTextPrefix) {
        ObjectDescription<Boolean> result = createWithValue(value);
        result.getValidationInfo().setThrowExceptionIfValueIsNotValid(true);
        result.getValidationInfo().setExceptionTextPrefix(exceptionTextPrefix);
        return result;
    }

    @Override
    public <TheValue> TheValue getValue() {
        return (TheValue) value;
    }

    @Override
    public void setValue(Object value) {
        // Clears the cached verdict so the next checkValue recomputes it for the new value.
        getValidationInfo().clear();
        // Each subdescription gets null for a null value, the entry under its name for a Map, or
        // the option value for a CommandLine. Any other non-null value throws, even when the
        // subdescription list is empty.
        if (subdescriptions != null) {
            // pass the matching parts of the value on to the subdescriptions
            for (ObjectDescription subdescription : subdescriptions) {
                if (subdescription != null) {
                    if (value == null) {
                        subdescription.setValue(null);
                    } else if (value instanceof Map) {
                        subdescription.setValue(((Map) value).get(subdescription.getName()));
                    } else if (value instanceof CommandLine) {
                        subdescription.setValue(((CommandLine) value).getOptionValue(subdescription.getName().toString()));
                    } else {
                        throw ThrowableBoostUtils.createNotImplementedException("value of class ", value.getClass().getName(), " is not yet supported to be passed to subvalues");
                    }
                }
            }
        }
        this.value = (Value) value;
        if (valueClass == null) {
            this.value = (Value) value;
        } else if (Void.class.equals(valueClass)) {
            this.value = null;
        } else if (Map.class.equals(valueClass)) {
            if (!(value instanceof Map)) {
                // build the map from the values of the subdescriptions
                HashMap<String, Object> map = new HashMap();
                if (subdescriptions != null) {
                    for (ObjectDescription subdescription : subdescriptions) {
                        if (subdescription != null) {
                            map.put(subdescription.getName().toString(), subdescription.getValue());
                        }
                    }
                }
                this.value = (Value) map;
            } else {
                this.value = (Value) value;
            }
        } else {
            // Every other class goes through ReflectionBoostUtils.convertTo, so the stored value
            // may differ in type from the argument.
            this.value = (Value) ReflectionBoostUtils.convertTo(value, valueClass);
        }
    }

    public Class getValueClass() {
        return valueClass;
    }

    public void setValueClass(Class valueClass) {
        this.valueClass = valueClass;
    }

    /**
     * Creates the list on first access, so callers may add to the returned list directly.
     */
    public List<ObjectDescription> getSubdescriptions() {
        if (subdescriptions == null) {
            subdescriptions = new ArrayList();
        }
        return subdescriptions;
    }

    /**
     * The list itself is stored, so later changes to it by the caller are seen here.
     */
    public void setSubdescriptions(List<ObjectDescription> subdescriptions) {
        this.subdescriptions = subdescriptions;
    }

    public void addSubdescription(ObjectDescription subdescription) {
        if (subdescriptions == null) {
            subdescriptions = new ArrayList();
        }
        subdescriptions.add(subdescription);
    }

    /**
     * Linear search comparing with name.equals, so name must not be null and only a String name
     * can match. A null errorMessage falls back to the name; when not found and not throwing, the
     * result is null.
     */
    public ObjectDescription getSubdescription(String name, String errorMessage, boolean throwExceptionIfNotFound) {
        if (subdescriptions != null) {
            for (ObjectDescription desc : subdescriptions) {
                if ((desc != null) && name.equals(desc.getName())) {
                    return desc;
                }
            }
        }
        if (errorMessage == null) {
            errorMessage = name;
        }
        if (throwExceptionIfNotFound) {
            throw ThrowableBoostUtils.createNotFoundException(errorMessage);
        }
        return null;
    }

    public boolean checkValue() throws Exception {
        // A cached verdict is returned without checking again; only setValue clears the cache.
        if (getValidationInfo().getValid() != null) {
            return getValidationInfo().getValid();
        }
        // Starts as valid; each later check can only turn it invalid.
        getValidationInfo().setValid(true);
        // A missing value is invalid only when the Option marks it required.
        if (value == null) {
            if (isRequired()) {
                getValidationInfo().setInvalid(LogBoostUtils.requiredElementMissing(getName()));
            }
        } else {
            Class classOfValue = value.getClass();
            // Without a value class nothing beyond the null check is validated.
            if (valueClass != null) {
                // A wrong class both marks the description invalid and throws an
                // IllegalStateException.
                if (!valueClass.isAssignableFrom(classOfValue)) {
                    getValidationInfo().setInvalid(LogBoostUtils.notMatching(valueClass + " not assignable from " + classOfValue));
                    throw new IllegalStateException(new StringBuilder().append(valueClass).append(" not assignable from ").append(classOfValue).toString());
                }
                if ((value instanceof Map)) {
                    Map map = (Map) value;
                    for (Object entryObject : map.entrySet()) {
                        Map.Entry entry = (Map.Entry) entryObject;
                        // Map keys are cast to String; entries without a matching subdescription
                        // are not checked.
                        ObjectDescription subdescription = getSubdescription((String) entry.getKey(), "", false);
                        if ((subdescription != null) && (!subdescription.checkValue())) {
                            getValidationInfo().setValid(false);
                        }
                    }
                    if (subdescriptions != null) {
                        for (ObjectDescription subdescription : subdescriptions) {
                            // Required subdescriptions whose name is absent from the map make the
                            // whole description invalid.
                            if ((subdescription != null) && (subdescription.isRequired()) && (!map.containsKey(subdescription.getName()))) {
                                getValidationInfo().setInvalid(LogBoostUtils.requiredElementMissing(subdescription.getName()));
                            }
                        }
                    }
                } else if ((subdescriptions != null) && (!subdescriptions.isEmpty())) {
                    getValidationInfo().setInvalid(LogBoostUtils.notYetImplemented(getName()));
                }
            }
        }
        return getValidationInfo().getValid();
    }

    public ValidationInfo getValidationInfo() {
        if (validationInfo == null) {
            validationInfo = new ValidationInfo();
        }
        return validationInfo;
    }

    /**
     * Appends e.g. "(Integer) 5" and the validation text only after checkValue found the value
     * invalid. Each subdescription starts a new, further indented line; a null entry prints the
     * prefix twice, then "null".
     */
    public void toString(StringBuilder result, String newLinePrefix) {
        newLinePrefix = new StringBuilder().append(newLinePrefix).append("  ").toString();
        if (valueClass != null) {
            result.append("(").append(valueClass.getSimpleName()).append(") ");
        }
        if (value != null) {
            result.append(TextBoostUtils.toString(value));
        }
        if (Boolean.FALSE.equals(getValidationInfo().getValid())) {
            result.append(" (").append(getValidationInfo()).append(")");
        }
        if (subdescriptionType != null) {
            result.append("subdescriptionType: ").append(subdescriptionType).append(" ");
        }
        if (minSize != null) {
            result.append("minSize: ").append(minSize).append(" ");
        }
        if (maxSize != null) {
            result.append("maxSize: ").append(maxSize).append(" ");
        }
        if (subdescriptions != null) {
            for (ObjectDescription subdescription : subdescriptions) {
                result.append("\n").append(newLinePrefix);
                if (subdescription != null) {
                    subdescription.toString(result, newLinePrefix, false);
                } else {
                    result.append(newLinePrefix).append("null");
                }
            }
        }
    }

    /**
     * Reads the option field directly rather than getOption, so no blank Options are created.
     * Subdescriptions without an Option, or null entries, are skipped unless the flag asks for an
     * exception.
     */
    public Options getOptionsOfSubdescriptions(boolean throwExceptionIfNoOptionPresent) {
        Options result = new Options();
        if (subdescriptions != null) {
            for (ObjectDescription subdescription : subdescriptions) {
                if (subdescription != null) {
                    Option option = subdescription.option;
                    if (option != null) {
                        result.addOption(option);
                    } else if (throwExceptionIfNoOptionPresent) {
                        throw new IllegalStateException(new StringBuilder().append("subdescription ").append(subdescription).append(" has no option.").toString());
                    }
                } else if (throwExceptionIfNoOptionPresent) {
                    throw new IllegalStateException(new StringBuilder().append("subdescription is null").append(subdescriptions).toString());
                }
            }
        }
        return result;
    }

    @Override
    public Collection implies(Condition otherCondition) throws Exception {
        Collection partresult = isInConflict(otherCondition);
        if ((partresult != null) && (!partresult.isEmpty())) {
            return partresult;
        }
        if (!(otherCondition instanceof ObjectDescription)) {
            return null;
        }
        ObjectDescription other = (ObjectDescription) otherCondition;
        if ((valueClass != null) && (other.valueClass != null)) {
            if (!other.valueClass.isAssignableFrom(valueClass)) {
                return Arrays.asList(new String[]{new StringBuilder().append(valueClass.getSimpleName()).append(" is no subclass of ").append(other.valueClass.getSimpleName()).append(" so \n").append(this).append("\n does not imply \n").append(otherCondition).toString()});
            }
            return Collections.EMPTY_LIST;
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public Collection isImpliedBy(Condition otherCondition) throws Exception {
        return null;
    }

    @Override
    public Collection isInConflict(Condition otherCondition) throws Exception {
        if (!(otherCondition instanceof ObjectDescription)) {
            return null;
        }
        ObjectDescription other = (ObjectDescription) otherCondition;
        if (valueClass != null) {
            // Both value classes must agree on whether they are arrays.
            if ((other.valueClass != null) && (valueClass.isArray() != other.valueClass.isArray())) {
                return Arrays.asList(new String[]{new StringBuilder().append("exactly one of the value classes is an array: ").append(this).append(" ").append(other).toString()});
            }
            // Only this description's class is tested against the other's value, not the reverse,
            // so conflict can depend on argument order.
            if ((other.value != null) && (!valueClass.isInstance(other.value))) {
                return Arrays.asList(new String[]{new StringBuilder().append("the value of ").append(other).append(" is not of class ").append(valueClass.getSimpleName()).append(" but of ").append(other.value.getClass().getSimpleName()).toString()});
            }
        }
        // check the array constraints of each description against the other one
        for (ObjectDescription[] pair : new ObjectDescription[][]{{this, other}, {other, this}}) {
            if (Constants.ARRAY.is(pair[0].subdescriptionType)) {
                Integer minSize = pair[0].getMinSize();
                Integer maxSize = pair[0].getMaxSize();
                if ((pair[1].subdescriptionType != null) && (!Constants.ARRAY.equals(pair[1].subdescriptionType))) {
                    return Arrays.asList(new String[]{new StringBuilder().append("exactly one of the subdescription types is an array: ").append(pair[0]).append(" ").append(pair[1]).toString()});
                }
                if ((pair[1].valueClass != null) && (!pair[1].valueClass.isArray())) {
                    return Arrays.asList(new String[]{new StringBuilder().append("one subdescription is array, but the other value class is no array:\nFirst:\n").append(pair[0]).append("\nSecond:\n").append(pair[1]).toString()});
                }
                Object value1 = pair[1].value;
                if (value1 != null) {
                    if (!value1.getClass().isArray()) {
                        return Arrays.asList(new String[]{new StringBuilder().append("one subdescription is array, but the other value is no array:\nFirst:\n").append(pair[0]).append("\nSecond:\n").append(pair[1]).toString()});
                    }
                    if (minSize != null) {
                        int length = Array.getLength(value1);
                        if (length < minSize.intValue()) {
                            return Arrays.asList(new String[]{new StringBuilder().append("Array min size is ").append(minSize).append(" according to ").append(pair[0]).append("\nBut it is ").append(length).append(" in ").append(pair[1]).toString()});
                        }
                    }
                    if (maxSize != null) {
                        int length = Array.getLength(value1);
                        if (length > maxSize.intValue()) {
                            return Arrays.asList(new String[]{new StringBuilder().append("Array max size is ").append(maxSize).append(" according to ").append(pair[0]).append("\nBut it is ").append(length).append(" in ").append(pair[1]).toString()});
                        }
                    }
                }
            }
        }
        // Two non-null values conflict unless they are equal, arrays by their elements; a null
        // value on either side never conflicts here.
        if ((value != null) && (other.value != null) && (!Objects.deepEquals(value, other.value))) {
            return Arrays.asList(new String[]{new StringBuilder().append("the values are not equal of ").append(this).append(" and ").append(other).toString()});
        }
        return null;
    }

    @Override
    public boolean isElementary() throws Exception {
        return true;
    }

    @Override
    public <Result extends Condition> Set<Result> split() throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    @Override
    public Condition difference(Condition otherCondition) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    @Override
    public void remove(Condition otherCondition) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    @Override
    public void add(Condition... otherCondition) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    @Override
    public Condition createEmptyCondition() throws Exception {
        return new ObjectDescription();
    }

    @Override
    public <Result extends Condition> Result findSubcondition(Result template) throws Exception {
        throw ThrowableBoostUtils.createNotImplementedException();
    }

    /**
     * Fills the list with the same element description object, once per required element, or once
     * when minArraySize is null. With minArraySize 3 the list holds three references to
     * conditionOfElement; with 0 it stays empty. setDescription also creates an Option here.
     */
    public static ObjectDescription createArrayCondition(CharSequence description, ObjectDescription conditionOfElement, Integer minArraySize, Integer maxArraysize) {
        ObjectDescription result = new ObjectDescription();
        result.setDescription(description);
        result.setSubdescriptionType(Constants.ARRAY);
        if (conditionOfElement != null) {
            ArrayList<ObjectDescription> subconditions = new ArrayList();
            result.setSubdescriptions(subconditions);
            int size = 1;
            if (minArraySize != null) {
                size = minArraySize.intValue();
            }
            for (int i = 0; i < size; i++) {
                subconditions.add(conditionOfElement);
            }
        }
        result.setMinSize(minArraySize);
        result.setMaxSize(maxArraysize);
        return result;
    }

    public Object getSubdescriptionType() {
        return subdescriptionType;
    }

    public void setSubdescriptionType(Object subdescriptionType) {
        this.subdescriptionType = subdescriptionType;
    }

    public Integer getMinSize() {
        return minSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public CharSequence getIndentation() {
        return indentation;
    }

    public void setIndentation(CharSequence indentation) {
        this.indentation = indentation;
    }
}
