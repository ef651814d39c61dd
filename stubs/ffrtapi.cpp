// A plain stand-in for FreeFlyer's runtime API library (libffrtapi.so), not FreeFlyer itself.
// FreeFlyer is a whole host program that cannot be had here; this file lets the Java bindings run
// and be tested. It models no orbits, spacecraft, windows or images: it keeps variables, runs a
// tiny script language (declarations, assignments, Report, ApiLabel and arithmetic expressions)
// and hands values across the native boundary with the C signatures that CInterfaceWrapper
// declares. A number stored in a TimeSpan is taken as seconds. The project's build compiles it
// with g++ -std=c++17 -shared -fPIC into target/ffrtapi/libffrtapi.so.
#include <cmath>
#include <cstdint>
#include <cstdio>
#include <cstdlib>
#include <cstring>
#include <map>
#include <memory>
#include <regex>
#include <sstream>
#include <string>
#include <vector>

#define EXPORT extern "C" __attribute__((visibility("default")))

namespace {

enum Res {
    Success = 1, OperationTimeout = 2, ErrorGeneral = -1, ErrorOutOfMemory = -2, ErrorInvalidArgumentValue = -3,
    ErrorCreateEngineNoAvailableLicense = -4, ErrorCreateEngineBadFreeFlyerConfig = -5,
    ErrorCreateEngineCommunicationError = -6, ErrorEngineUnexpectedlyTerminated = -7,
    ErrorFailedToLoadMissionPlan = -8, ErrorFailedToParseScript = -9, ErrorInvalidEngineStateForOperation = -10,
    ErrorAsyncDataTypeMismatch = -11, ErrorFailedToExecuteStatement = -12, ErrorNoStatementsToExecute = -13,
    ErrorInvalidExpression = -14, ErrorExpressionFailedToEvaluate = -15, ErrorExpressionTypeMismatch = -16,
    ErrorExpressionNotReadable = -17, ErrorFailedToSetExpressionValue = -18, ErrorExpressionNotWriteable = -19,
    ErrorTargetApiVersionNotSupported = -20, ErrorInvalidResult = -21
};

namespace fid {
enum Fid {
    GetResultDescription = 1, GetRuntimeApiVersion = 2, GetFreeFlyerVersion = 3, CreateEngine = 4,
    CreateEngineWithOutputWindowSupport = 84, DestroyEngine = 5, KillEngine = 6, IsEngineIdle = 7,
    GetConsoleOutput = 8, FreeMemory = 9, LoadMissionPlanFromFile = 10, LoadMissionPlanFromFileAsync = 11,
    LoadMissionPlanFromFileDynamicAsync = 12, LoadMissionPlanFromString = 13, LoadMissionPlanFromStringAsync = 14,
    LoadMissionPlanFromStringDynamicAsync = 15, LoadFreeFlyerScriptFromFile = 16,
    LoadFreeFlyerScriptFromFileAsync = 17, LoadFreeFlyerScriptFromFileDynamicAsync = 18,
    LoadFreeFlyerScriptFromFile2 = 87, LoadFreeFlyerScriptFromFile2Async = 88,
    LoadFreeFlyerScriptFromFile2DynamicAsync = 89, LoadFreeFlyerScriptFromString = 19,
    LoadFreeFlyerScriptFromStringAsync = 20, LoadFreeFlyerScriptFromStringDynamicAsync = 21,
    LoadFreeFlyerScriptFromString2 = 90, LoadFreeFlyerScriptFromString2Async = 91,
    LoadFreeFlyerScriptFromString2DynamicAsync = 92, SetUserInfoArguments = 22, SetUserInfoArgumentsAsync = 23,
    SetUserInfoArgumentsDynamicAsync = 24, PrepareMissionPlan = 25, PrepareMissionPlanAsync = 26,
    CleanupMissionPlan = 27, CleanupMissionPlanAsync = 28, ExecuteStatement = 29, ExecuteStatementAsync = 30,
    ExecuteRemainingStatements = 31, ExecuteRemainingStatementsAsync = 32, ExecuteUntilApiLabel = 33,
    ExecuteUntilApiLabelAsync = 34, ExecuteUntilApiLabelDynamicAsync = 35, IsMissionPlanComplete = 36,
    GetExecutionNumber = 37, GetLocation = 38, GetMissionPlanDiagnostics = 39, EvaluateExpression = 40,
    EvaluateExpressionAsync = 41, AssignExpression = 85, AssignExpressionAsync = 86,
    AssignExpressionReference = 116, AssignExpressionReferenceAsync = 117, GetExpressionVariable = 42,
    GetExpressionVariableAsync = 43, GetExpressionArray = 44, GetExpressionArrayAsync = 45,
    GetExpressionMatrix = 46, GetExpressionMatrixAsync = 47, GetExpressionTimeSpan = 93,
    GetExpressionTimeSpanAsync = 94, GetExpressionTimeSpanArray = 95, GetExpressionTimeSpanArrayAsync = 96,
    GetExpressionString = 48, GetExpressionStringAsync = 49, GetExpressionStringArray = 50,
    GetExpressionStringArrayAsync = 51, SetExpressionVariable = 52, SetExpressionVariableAsync = 53,
    SetExpressionVariableDynamicAsync = 54, SetExpressionArray = 55, SetExpressionArrayAsync = 56,
    SetExpressionArrayDynamicAsync = 57, SetExpressionMatrix = 58, SetExpressionMatrixAsync = 59,
    SetExpressionMatrixDynamicAsync = 60, SetExpressionTimeSpan = 97, SetExpressionTimeSpanAsync = 98,
    SetExpressionTimeSpanDynamicAsync = 99, SetExpressionTimeSpanArray = 100, SetExpressionTimeSpanArrayAsync = 101,
    SetExpressionTimeSpanArrayDynamicAsync = 102, SetExpressionString = 61, SetExpressionStringAsync = 62,
    SetExpressionStringDynamicAsync = 63, SetExpressionStringArray = 64, SetExpressionStringArrayAsync = 65,
    SetExpressionStringArrayDynamicAsync = 66, AllocateAsyncData = 67, FreeAsyncData = 68,
    SetAsyncDataVariable = 69, SetAsyncDataArray = 70, SetAsyncDataMatrix = 71, SetAsyncDataTimeSpan = 103,
    SetAsyncDataTimeSpanArray = 104, SetAsyncDataString = 72, SetAsyncDataStringArray = 73,
    GetAsyncDataVariable = 74, GetAsyncDataArray = 75, GetAsyncDataMatrix = 76, GetAsyncDataTimeSpan = 105,
    GetAsyncDataTimeSpanArray = 106, GetAsyncDataString = 77, GetAsyncDataStringArray = 78, IsValidTimeSpan = 107,
    IsUndefinedTimeSpan = 108, CompareTimeSpans = 109, AddTimeSpans = 110, SubtractTimeSpans = 111,
    ScaleTimeSpan = 112, GetUndefinedTimeSpan = 113, GetTimeSpanAsSeconds = 114, GetTimeSpanAsDays = 115,
    Synchronize = 79, SetSyncPointAsync = 80, WaitForSyncPointAsync = 81, WaitForAnySyncPointAsync = 82,
    WaitForAllSyncPointsAsync = 83
};
}

const int API_VERSION[2] = {3, 0};
const int FREEFLYER_VERSION[4] = {1, 0, 0, 0};  // the stand-in's own version

// A composed result: the Result in the upper 16 bits, the FunctionId in the lower.
int R(int result, int function) { return (int)((uint32_t)result << 16 | (uint32_t)function); }

const char* describe(int result) {
    switch (result) {
        case Success: return "The operation succeeded.";
        case OperationTimeout: return "The operation timed out.";
        case ErrorGeneral: return "A general error occurred.";
        case ErrorOutOfMemory: return "The engine ran out of memory.";
        case ErrorInvalidArgumentValue: return "An argument value is invalid.";
        case ErrorCreateEngineNoAvailableLicense: return "No license is available to create an engine.";
        case ErrorCreateEngineBadFreeFlyerConfig: return "The FreeFlyer configuration is invalid.";
        case ErrorCreateEngineCommunicationError: return "The engine could not be reached.";
        case ErrorTargetApiVersionNotSupported: return "The target runtime API version is not supported.";
        case ErrorEngineUnexpectedlyTerminated: return "The engine terminated unexpectedly.";
        case ErrorFailedToLoadMissionPlan: return "The mission plan failed to load.";
        case ErrorFailedToParseScript: return "The FreeFlyer script failed to parse.";
        case ErrorInvalidEngineStateForOperation: return "The engine is in an invalid state for this operation.";
        case ErrorAsyncDataTypeMismatch: return "The AsyncData does not hold a value of the requested type.";
        case ErrorFailedToExecuteStatement: return "A statement failed to execute.";
        case ErrorNoStatementsToExecute: return "There are no statements left to execute.";
        case ErrorInvalidExpression: return "The expression is invalid.";
        case ErrorExpressionFailedToEvaluate: return "The expression failed to evaluate.";
        case ErrorExpressionTypeMismatch: return "The expression's type does not match.";
        case ErrorExpressionNotReadable: return "The expression is not readable.";
        case ErrorFailedToSetExpressionValue: return "The expression's value could not be set.";
        case ErrorExpressionNotWriteable: return "The expression is not writeable.";
        case ErrorInvalidResult: return "The result is invalid.";
        default: return "The result is unknown.";
    }
}

// ---- Time spans: (seconds, nanoseconds), both of one sign.
struct TS { int64_t s = 0, ns = 0; };
const int64_t NS = 1000000000;
const TS UNDEFINED{INT64_MIN, 0};

bool undefined(TS t) { return t.s == UNDEFINED.s && t.ns == UNDEFINED.ns; }
bool valid(TS t) { return t.ns > -NS && t.ns < NS && !(t.s > 0 && t.ns < 0) && !(t.s < 0 && t.ns > 0); }

TS normal(int64_t s, int64_t ns) {
    s += ns / NS;
    ns %= NS;
    if (s > 0 && ns < 0) { s--; ns += NS; }
    if (s < 0 && ns > 0) { s++; ns -= NS; }
    return {s, ns};
}

TS add(TS a, TS b) { return undefined(a) || undefined(b) ? UNDEFINED : normal(a.s + b.s, a.ns + b.ns); }
TS negate(TS a) { return undefined(a) ? UNDEFINED : TS{-a.s, -a.ns}; }

TS scale(TS a, double factor) {
    if (undefined(a)) return UNDEFINED;
    long double total = roundl(((long double)a.s * NS + a.ns) * factor);
    int64_t s = (int64_t)truncl(total / NS);
    return normal(s, (int64_t)(total - (long double)s * NS));
}

int compare(TS a, TS b) {
    if (undefined(a) || undefined(b)) return undefined(a) == undefined(b) ? 0 : undefined(a) ? -1 : 1;
    if (a.s != b.s) return a.s < b.s ? -1 : 1;
    return a.ns < b.ns ? -1 : a.ns > b.ns ? 1 : 0;
}

double seconds(TS a) { return undefined(a) ? NAN : a.s + a.ns * 1e-9; }

TS fromSeconds(double x) {
    double whole = std::trunc(x);
    return normal((int64_t)whole, (int64_t)std::llround((x - whole) * 1e9));
}

// ---- Values: what a variable or an AsyncData holds.
enum Kind { None, Variable, Array, Matrix, TimeSpan, TimeSpanArray, String, StringArray };
const char* KIND_NAMES[] = {"nothing", "Variable", "Array", "Matrix", "TimeSpan", "TimeSpanArray", "String",
                            "StringArray"};

struct Value {
    Kind kind = None;
    std::vector<double> d;       // Variable (one), Array, Matrix (row by row)
    long rows = 0, columns = 0;  // Matrix
    std::vector<std::string> s;  // String (one), StringArray
    std::vector<TS> t;           // TimeSpan (one), TimeSpanArray
};

Value number(double x) { Value v; v.kind = Variable; v.d = {x}; return v; }
Value text(const std::string& x) { Value v; v.kind = String; v.s = {x}; return v; }
Value span(TS x) { Value v; v.kind = TimeSpan; v.t = {x}; return v; }

struct Failure { int result; std::string message; };
[[noreturn]] void fail(int result, const std::string& message) { throw Failure{result, message}; }

void need(const Value& v, Kind k) {
    if (v.kind != k)
        fail(ErrorExpressionTypeMismatch, std::string("expected a ") + KIND_NAMES[k] + ", found a " + KIND_NAMES[v.kind]);
}

std::string formatNumber(double x) { char b[64]; snprintf(b, sizeof b, "%.15g", x); return b; }

std::string formatSpan(TS t) {
    if (undefined(t)) return "undefined";
    char b[64];
    snprintf(b, sizeof b, "%s%lld.%09lld", t.s < 0 || t.ns < 0 ? "-" : "", std::llabs(t.s), std::llabs(t.ns));
    return b;
}

std::string format(const Value& v) {
    auto list = [&](size_t n, auto item) {
        std::string l = "{";
        for (size_t i = 0; i < n; ++i) l += (i ? ", " : "") + item(i);
        return l + "}";
    };
    switch (v.kind) {
        case Variable: return formatNumber(v.d[0]);
        case String: return v.s[0];
        case TimeSpan: return formatSpan(v.t[0]);
        case Array: return list(v.d.size(), [&](size_t i) { return formatNumber(v.d[i]); });
        case StringArray: return list(v.s.size(), [&](size_t i) { return "\"" + v.s[i] + "\""; });
        case TimeSpanArray: return list(v.t.size(), [&](size_t i) { return formatSpan(v.t[i]); });
        case Matrix: return list(v.rows, [&](size_t r) {
            return list(v.columns, [&](size_t c) { return formatNumber(v.d[r * v.columns + c]); }); });
        default: return "";
    }
}

// ---- The script language: tokens, expressions and statements.
struct Token { char kind; std::string text; double number; size_t pos; int line; };  // n s i p ? $

std::vector<Token> lex(const std::string& src) {
    std::vector<Token> out;
    size_t i = 0;
    int line = 1;
    while (i < src.size()) {
        char c = src[i];
        if (c == '\n') { line++; i++; continue; }
        if (isspace((unsigned char)c)) { i++; continue; }
        if (c == '/' && i + 1 < src.size() && src[i + 1] == '/') {
            while (i < src.size() && src[i] != '\n') i++;
            continue;
        }
        Token t{'p', std::string(1, c), 0, i, line};
        if (isdigit((unsigned char)c) || (c == '.' && i + 1 < src.size() && isdigit((unsigned char)src[i + 1]))) {
            char* end;
            t.kind = 'n';
            t.number = strtod(src.c_str() + i, &end);
            i = end - src.c_str();
        } else if (isalpha((unsigned char)c) || c == '_') {
            size_t j = i;
            while (j < src.size() && (isalnum((unsigned char)src[j]) || src[j] == '_')) j++;
            t.kind = 'i';
            t.text = src.substr(i, j - i);
            i = j;
        } else if (c == '"') {
            size_t j = src.find_first_of("\"\n", i + 1);
            if (j == std::string::npos || src[j] != '"') { t.kind = '?'; i = src.size(); }
            else { t.kind = 's'; t.text = src.substr(i + 1, j - i - 1); i = j + 1; }
        } else {
            if (!strchr("()[]{},;=+-*/", c)) t.kind = '?';
            i++;
        }
        out.push_back(t);
    }
    out.push_back(Token{'$', "", 0, src.size(), line});
    return out;
}

std::string quote(const Token& t) {
    switch (t.kind) {
        case '$': return "end of statement";
        case 'n': return "number";
        case 's': return "string \"" + t.text + "\"";
        case '?': return "invalid character or unterminated string";
        default: return "'" + t.text + "'";
    }
}

struct Expr;
using ExprP = std::shared_ptr<Expr>;
// op: n number, s string, v name, x element, l list, u unary minus, or one of + - * /
struct Expr { char op; double number = 0; std::string text; std::vector<ExprP> args; };

ExprP node(char op, std::vector<ExprP> args = {}) { auto e = std::make_shared<Expr>(); e->op = op; e->args = args; return e; }

Kind kindNamed(const std::string& name) {
    for (int k = Variable; k <= StringArray; ++k)
        if (name == KIND_NAMES[k]) return (Kind)k;
    return None;
}

enum StatementKind { Declare, Assign, Report, Label, Compute };
struct Statement {
    StatementKind kind = Compute;
    Kind type = None;
    std::string name;  // Declare: the name; Label: the label text
    std::vector<ExprP> items;  // Declare: the sizes; Report: the values
    ExprP target, value;
    int line = 0;
    std::string text;
};

struct Parser {
    std::vector<Token> t;
    size_t i = 0;

    const Token& peek(size_t ahead = 0) { return t[std::min(i + ahead, t.size() - 1)]; }
    bool is(const char* p) { return peek().kind == 'p' && peek().text == p; }
    void expect(const char* p) {
        if (!is(p)) fail(ErrorInvalidExpression, std::string("expected '") + p + "' before " + quote(peek()));
        i++;
    }
    std::vector<ExprP> list(const char* close) {
        std::vector<ExprP> v;
        if (!is(close)) {
            v.push_back(expression());
            while (is(",")) { i++; v.push_back(expression()); }
        }
        expect(close);
        return v;
    }
    ExprP primary() {
        Token k = peek();
        i++;
        if (k.kind == 'n') { auto e = node('n'); e->number = k.number; return e; }
        if (k.kind == 's' || k.kind == 'i') {
            auto e = node(k.kind == 's' ? 's' : 'v');
            e->text = k.text;
            if (k.kind == 'i' && is("[")) {
                i++;
                e->op = 'x';
                e->args = list("]");
                if (e->args.empty()) fail(ErrorInvalidExpression, "an element needs an index");
            }
            return e;
        }
        if (k.kind == 'p' && k.text == "(") { auto e = expression(); expect(")"); return e; }
        if (k.kind == 'p' && k.text == "{") { auto e = node('l'); e->args = list("}"); return e; }
        fail(ErrorInvalidExpression, "unexpected " + quote(k));
    }
    ExprP unary() {
        if (is("-")) { i++; return node('u', {unary()}); }
        return primary();
    }
    ExprP term() {
        auto l = unary();
        while (is("*") || is("/")) { char op = t[i++].text[0]; l = node(op, {l, unary()}); }
        return l;
    }
    ExprP expression() {
        auto l = term();
        while (is("+") || is("-")) { char op = t[i++].text[0]; l = node(op, {l, term()}); }
        return l;
    }
    void end() {
        if (peek().kind != '$') fail(ErrorInvalidExpression, "unexpected " + quote(peek()));
    }
    Statement statement() {
        Statement s;
        const Token& k = peek();
        Kind type = k.kind == 'i' ? kindNamed(k.text) : None;
        if (type != None && peek(1).kind == 'i') {
            s.kind = Declare;
            s.type = type;
            s.name = peek(1).text;
            i += 2;
            if (is("[")) { i++; s.items = list("]"); }
            size_t sizes = type == Matrix ? 2 : type == Array || type == StringArray || type == TimeSpanArray ? 1 : 0;
            if (!s.items.empty() && s.items.size() != sizes)
                fail(ErrorInvalidExpression, "a " + k.text + " takes " + std::to_string(sizes) + " sizes");
            if (is("=")) { i++; s.value = expression(); }
        } else if (k.kind == 'i' && k.text == "Report") {
            i++;
            s.kind = Report;
            s.items.push_back(expression());
            while (is(",")) { i++; s.items.push_back(expression()); }
        } else if (k.kind == 'i' && k.text == "ApiLabel") {
            i++;
            if (peek().kind != 's') fail(ErrorInvalidExpression, "ApiLabel needs a string");
            s.kind = Label;
            s.name = t[i++].text;
        } else {
            auto e = expression();
            if (is("=")) {
                if (e->op != 'v' && e->op != 'x') fail(ErrorExpressionNotWriteable, "only a name or an element can be assigned");
                i++;
                s.kind = Assign;
                s.target = e;
            }
            s.value = s.kind == Assign ? expression() : e;
        }
        end();
        return s;
    }
};

// ---- Engines.
struct Engine {
    int console = 0;
    bool killed = false;
    std::string output;
    std::map<std::string, std::shared_ptr<Value>> vars;
    std::vector<std::string> userInfo;
    bool loaded = false, prepared = false, nanoseconds = false;
    std::vector<Statement> plan;
    size_t next = 0;
    std::string source;
    long errorCount = 0, warningCount = 0;
    std::string errors[2], warnings[2];  // by diagnostic level
    int64_t executionNumber = 0;
    std::string locationSource, locationText;
    long locationLine = 0;
    int pending = 0;
    int64_t syncPoints = 0;
};

Engine* engineOf(void* p) { return static_cast<Engine*>(p); }

// The checks every engine call makes first: a null engine or argument, then a killed engine.
int refuse(void* engine, int function, bool argumentsPresent = true) {
    if (!engine || !argumentsPresent) return R(ErrorInvalidArgumentValue, function);
    if (engineOf(engine)->killed) return R(ErrorEngineUnexpectedlyTerminated, function);
    return 0;
}

// An asynchronous call has run its operation: keep a failure for the next wait.
int later(Engine& e, int composed) {
    if (composed < 0 && !e.pending) e.pending = composed;
    return R(Success, composed & 0xFFFF);
}

int takePending(Engine& e, int function) {
    int r = e.pending ? e.pending : R(Success, function);
    e.pending = 0;
    return r;
}

void emit(Engine& e, const std::string& line) {
    if (e.console == 0) e.output += line + "\n";
    else if (e.console == 1) { fputs((line + "\n").c_str(), stdout); fflush(stdout); }
}

std::shared_ptr<Value> variable(Engine& e, const std::string& name) {
    auto it = e.vars.find(name);
    if (it == e.vars.end()) fail(ErrorExpressionFailedToEvaluate, "unknown name '" + name + "'");
    return it->second;
}

Value read(Engine& e, const std::string& name) {
    if (name == "UserInfoArguments") { Value v; v.kind = StringArray; v.s = e.userInfo; return v; }
    return *variable(e, name);
}

Value evaluate(Engine& e, const ExprP& x);

// Where element x of container lies: its kind and its place in the container's vector.
std::pair<Kind, size_t> element(Engine& e, const Value& container, const Expr& x, int outOfRange) {
    Kind kind = container.kind == Array || container.kind == Matrix ? Variable
              : container.kind == StringArray ? String : container.kind == TimeSpanArray ? TimeSpan : None;
    size_t wanted = container.kind == Matrix ? 2 : 1;
    if (kind == None || x.args.size() != wanted)
        fail(ErrorExpressionTypeMismatch, "'" + x.text + "' cannot take " + std::to_string(x.args.size()) + " indices");
    size_t sizes[2] = {container.kind == Matrix ? (size_t)container.rows
                       : std::max(container.d.size(), std::max(container.s.size(), container.t.size())),
                       (size_t)container.columns};
    size_t at = 0;
    for (size_t n = 0; n < wanted; ++n) {
        Value i = evaluate(e, x.args[n]);
        need(i, Variable);
        double d = i.d[0];
        if (d < 0 || d >= sizes[n] || d != std::floor(d)) fail(outOfRange, "index out of range for '" + x.text + "'");
        at = at * sizes[1] + (size_t)d;
    }
    return {kind, at};
}

Value evaluate(Engine& e, const ExprP& x) {
    switch (x->op) {
        case 'n': return number(x->number);
        case 's': return text(x->text);
        case 'v': return read(e, x->text);
        case 'x': {
            Value c = read(e, x->text);
            auto at = element(e, c, *x, ErrorExpressionFailedToEvaluate);
            return at.first == Variable ? number(c.d[at.second]) : at.first == String ? text(c.s[at.second]) : span(c.t[at.second]);
        }
        case 'l': {
            Value v;
            v.kind = Array;
            std::vector<Value> items;
            for (auto& a : x->args) items.push_back(evaluate(e, a));
            Kind item = items.empty() ? Variable : items[0].kind;
            for (auto& i : items) {
                if (i.kind != item || (item == Array && i.d.size() != items[0].d.size()))
                    fail(ErrorExpressionTypeMismatch, "a list's items must be of one kind and size");
                v.d.insert(v.d.end(), i.d.begin(), i.d.end());
                v.s.insert(v.s.end(), i.s.begin(), i.s.end());
                v.t.insert(v.t.end(), i.t.begin(), i.t.end());
            }
            if (item == Array) { v.kind = Matrix; v.rows = items.size(); v.columns = items[0].d.size(); }
            else if (item == String) v.kind = StringArray;
            else if (item == TimeSpan) v.kind = TimeSpanArray;
            else if (item != Variable) fail(ErrorExpressionTypeMismatch, "a list cannot hold a " + std::string(KIND_NAMES[item]));
            return v;
        }
        case 'u': {
            Value v = evaluate(e, x->args[0]);
            if (v.kind == TimeSpan) return span(negate(v.t[0]));
            need(v, Variable);
            return number(-v.d[0]);
        }
    }
    Value a = evaluate(e, x->args[0]), b = evaluate(e, x->args[1]);
    char op = x->op;
    if (a.kind == Variable && b.kind == Variable) {
        double l = a.d[0], r = b.d[0];
        return number(op == '+' ? l + r : op == '-' ? l - r : op == '*' ? l * r : l / r);
    }
    if (op == '+' && a.kind == String && b.kind == String) return text(a.s[0] + b.s[0]);
    if (a.kind == TimeSpan && b.kind == TimeSpan && (op == '+' || op == '-'))
        return span(add(a.t[0], op == '+' ? b.t[0] : negate(b.t[0])));
    if (a.kind == TimeSpan && b.kind == Variable && (op == '*' || op == '/'))
        return span(scale(a.t[0], op == '*' ? b.d[0] : 1 / b.d[0]));
    if (a.kind == Variable && b.kind == TimeSpan && op == '*') return span(scale(b.t[0], a.d[0]));
    fail(ErrorExpressionTypeMismatch, std::string("cannot apply '") + op + "' to a " + KIND_NAMES[a.kind] + " and a " + KIND_NAMES[b.kind]);
}

// Makes v fit a place of kind k, with the plan's time span precision.
Value fit(Engine& e, Value v, Kind k) {
    if (k == TimeSpan && v.kind == Variable) v = span(fromSeconds(v.d[0]));
    need(v, k);
    if (!e.nanoseconds)
        for (auto& t : v.t)
            if (!undefined(t)) t.ns -= t.ns % 1000000;
    return v;
}

void store(Engine& e, const Expr& target, const Value& v, int outOfRange) {
    if (target.text == "UserInfoArguments") fail(ErrorExpressionNotWriteable, "UserInfoArguments cannot be written");
    auto p = variable(e, target.text);
    if (target.op == 'v') { *p = fit(e, v, p->kind); return; }
    auto at = element(e, *p, target, outOfRange);
    Value f = fit(e, v, at.first);
    if (at.first == Variable) p->d[at.second] = f.d[0];
    else if (at.first == String) p->s[at.second] = f.s[0];
    else p->t[at.second] = f.t[0];
}

size_t sizeOf(Engine& e, const ExprP& x) {
    Value v = evaluate(e, x);
    need(v, Variable);
    if (v.d[0] < 0 || v.d[0] != std::floor(v.d[0])) fail(ErrorExpressionFailedToEvaluate, "a size must be a whole number");
    return (size_t)v.d[0];
}

// Runs one statement; tells whether it counts for the execution number.
bool run(Engine& e, const Statement& s) {
    switch (s.kind) {
        case Declare: {
            if (e.vars.count(s.name) || s.name == "UserInfoArguments") fail(ErrorInvalidExpression, "'" + s.name + "' is already declared");
            Value v;
            v.kind = s.type;
            size_t n = s.items.empty() ? 0 : sizeOf(e, s.items[0]);
            if (s.type == Variable) v.d = {0};
            if (s.type == String) v.s = {""};
            if (s.type == TimeSpan) v.t = {TS{}};
            if (s.type == Array) v.d.assign(n, 0);
            if (s.type == StringArray) v.s.assign(n, "");
            if (s.type == TimeSpanArray) v.t.assign(n, TS{});
            if (s.type == Matrix) { v.rows = n; v.columns = s.items.empty() ? 0 : sizeOf(e, s.items[1]); v.d.assign(v.rows * v.columns, 0); }
            if (s.value) v = fit(e, evaluate(e, s.value), s.type);
            e.vars[s.name] = std::make_shared<Value>(v);
            return true;
        }
        case Assign: store(e, *s.target, evaluate(e, s.value), ErrorFailedToSetExpressionValue); return true;
        case Report: {
            std::string line;
            for (size_t i = 0; i < s.items.size(); ++i) line += (i ? " " : "") + format(evaluate(e, s.items[i]));
            emit(e, line);
            return true;
        }
        case Label: return false;
        default: evaluate(e, s.value); return false;
    }
}

// ---- Loading and running plans.
std::string trimmed(const std::string& s) {
    size_t b = s.find_first_not_of(" \t\r\n"), f = s.find_last_not_of(" \t\r\n");
    return b == std::string::npos ? "" : s.substr(b, f - b + 1);
}

void clearDiagnostics(Engine& e) {
    e.errorCount = e.warningCount = 0;
    for (int level = 0; level < 2; ++level) e.errors[level] = e.warnings[level] = "";
}

int load(Engine& e, int function, const std::string& src, const std::string& source, bool script, int mode) {
    std::vector<std::string> lines;
    std::istringstream in(src);
    for (std::string l; std::getline(in, l);) lines.push_back(trimmed(l));
    clearDiagnostics(e);
    auto note = [&](std::string* list, long& count, int line, const std::string& message) {
        std::string entry = source + "(" + std::to_string(line) + "): " + message + "\n";
        list[0] += entry;
        list[1] += entry + "    " + (line <= (int)lines.size() ? lines[line - 1] : "") + "\n";
        count++;
    };
    std::vector<Statement> plan;
    std::vector<Token> tokens = lex(src);
    for (size_t start = 0, i = 0; i < tokens.size(); ++i) {
        bool last = tokens[i].kind == '$';
        if (!last && !(tokens[i].kind == 'p' && tokens[i].text == ";")) continue;
        if (i > start) {
            const Token& first = tokens[start];
            if (last) { note(e.errors, e.errorCount, first.line, "missing ';' after the statement"); break; }
            Parser p;
            p.t.assign(tokens.begin() + start, tokens.begin() + i);
            p.t.push_back(Token{'$', "", 0, tokens[i].pos, tokens[i].line});
            try {
                Statement s = p.statement();
                s.line = first.line;
                s.text = trimmed(src.substr(first.pos, tokens[i].pos - first.pos));
                if (s.kind == Compute) note(e.warnings, e.warningCount, s.line, "statement has no effect");
                plan.push_back(s);
            } catch (Failure& f) {
                note(e.errors, e.errorCount, first.line, f.message);
            }
        }
        start = i + 1;
    }
    if (e.errorCount) return R(script ? ErrorFailedToParseScript : ErrorFailedToLoadMissionPlan, function);
    e.plan = plan;
    e.loaded = true;
    e.prepared = false;
    e.nanoseconds = mode == 1;
    e.source = source;
    e.executionNumber++;
    return R(Success, function);
}

int loadString(Engine& e, int function, const char* contents, bool script, int mode) {
    if (mode != 0 && mode != 1) return R(ErrorInvalidArgumentValue, function);
    if (e.loaded) return R(Success, function);
    return load(e, function, contents, "", script, mode);
}

int loadFile(Engine& e, int function, const char* path, bool script, int mode) {
    if (mode != 0 && mode != 1) return R(ErrorInvalidArgumentValue, function);
    if (e.loaded) return R(Success, function);
    FILE* f = fopen(path, "rb");
    std::string contents;
    char buffer[4096];
    for (size_t n; f && (n = fread(buffer, 1, sizeof buffer, f)) > 0;) contents.append(buffer, n);
    bool unreadable = !f || ferror(f);
    if (f) fclose(f);
    if (unreadable) {
        clearDiagnostics(e);
        e.errorCount = 1;
        e.errors[0] = e.errors[1] = std::string(path) + "(0): cannot read the file\n";
        return R(ErrorFailedToLoadMissionPlan, function);
    }
    return load(e, function, contents, path, script, mode);
}

int modeOf(const Value& v) { return v.d[0] == 0 ? 0 : v.d[0] == 1 ? 1 : -1; }

int prepare(Engine& e, int function) {
    if (e.loaded) {
        e.vars.clear();
        e.next = 0;
        e.prepared = true;
        e.locationSource = e.locationText = "";
        e.locationLine = 0;
        e.executionNumber++;
    }
    return R(Success, function);
}

int cleanup(Engine& e, int function) {
    if (e.loaded) {
        e.loaded = e.prepared = false;
        e.plan.clear();
        e.vars.clear();
        e.executionNumber++;
    }
    return R(Success, function);
}

// Runs one statement (label null, one true), the rest, or up to a label the regex finds.
int execute(Engine& e, int function, bool one, const char* label) {
    std::regex pattern;
    try {
        if (label) pattern = std::regex(label, std::regex::ECMAScript);
    } catch (std::regex_error&) {
        return R(ErrorInvalidArgumentValue, function);
    }
    if (!e.loaded) return R(Success, function);
    if (!e.prepared) return R(ErrorInvalidEngineStateForOperation, function);
    if (e.next >= e.plan.size()) return R(ErrorNoStatementsToExecute, function);
    while (e.next < e.plan.size()) {
        const Statement& s = e.plan[e.next];
        e.locationSource = e.source;
        e.locationLine = s.line;
        e.locationText = s.text;
        try {
            if (run(e, s)) e.executionNumber++;
        } catch (Failure&) {
            return R(ErrorFailedToExecuteStatement, function);
        }
        e.next++;
        if (one || (label && s.kind == Label && std::regex_search(s.name, pattern))) break;
    }
    return R(Success, function);
}

// ---- Expressions through the API.
template <class F> int attempt(int function, F body) {
    try {
        body();
        return R(Success, function);
    } catch (Failure& f) {
        return R(f.result, function);
    }
}

ExprP parse(const char* src) {
    Parser p;
    p.t = lex(src);
    ExprP x = p.expression();
    p.end();
    return x;
}

ExprP target(const char* src) {
    ExprP x = parse(src);
    if (x->op != 'v' && x->op != 'x') fail(ErrorExpressionNotWriteable, "only a name or an element can be written");
    return x;
}

int evaluateStatement(Engine& e, int function, const char* src) {
    return attempt(function, [&] {
        Parser p;
        p.t = lex(src);
        if (p.t.size() > 1 && p.t[p.t.size() - 2].text == ";" && p.t[p.t.size() - 2].kind == 'p') p.t.erase(p.t.end() - 2);
        if (run(e, p.statement())) e.executionNumber++;
    });
}

int assign(Engine& e, int function, const char* lhs, const char* rhs) {
    return attempt(function, [&] {
        ExprP t = target(lhs);
        store(e, *t, evaluate(e, parse(rhs)), ErrorFailedToSetExpressionValue);
        e.executionNumber++;
    });
}

int assignReference(Engine& e, int function, const char* lhs, const char* rhs) {
    return attempt(function, [&] {
        ExprP l = parse(lhs), r = parse(rhs);
        if (l->op != 'v' || l->text == "UserInfoArguments") fail(ErrorExpressionNotWriteable, "only a name can become a reference");
        if (r->op != 'v') fail(ErrorInvalidExpression, "a reference needs a name");
        auto p = variable(e, r->text);
        auto it = e.vars.find(l->text);
        if (it != e.vars.end()) need(*p, it->second->kind);
        e.vars[l->text] = p;
        e.executionNumber++;
    });
}

int get(Engine& e, int function, const char* src, Kind kind, Value& out) {
    return attempt(function, [&] {
        Value v = evaluate(e, parse(src));
        need(v, kind);
        out = v;
    });
}

int set(Engine& e, int function, const char* src, const Value& v) {
    return attempt(function, [&] {
        store(e, *target(src), v, ErrorFailedToSetExpressionValue);
        e.executionNumber++;
    });
}

// ---- Moving values across the boundary; every block handed out is malloc'ed, never null.
template <class T> T* handOut(const std::vector<T>& v) {
    T* p = (T*)malloc(std::max<size_t>(1, v.size()) * sizeof(T));
    if (!v.empty()) memcpy(p, v.data(), v.size() * sizeof(T));
    return p;
}

char* handOut(const std::string& s) { return handOut(std::vector<char>(s.c_str(), s.c_str() + s.size() + 1)); }

char** handOut(const std::vector<std::string>& v) {
    size_t table = std::max<size_t>(1, v.size()) * sizeof(char*), chars = 0;
    for (auto& s : v) chars += s.size() + 1;
    char** p = (char**)malloc(table + chars);
    char* c = (char*)p + table;
    for (size_t i = 0; i < v.size(); ++i) {
        memcpy(c, v[i].c_str(), v[i].size() + 1);
        p[i] = c;
        c += v[i].size() + 1;
    }
    return p;
}

Value arrayOf(long n, const double* d) { Value v; v.kind = Array; v.d.assign(d, d + n); return v; }
Value matrixOf(long rows, long columns, const double* d) {
    Value v;
    v.kind = Matrix;
    v.rows = rows;
    v.columns = columns;
    v.d.assign(d, d + rows * columns);
    return v;
}
Value spansOf(long n, const int64_t* s, const int64_t* ns) {
    Value v;
    v.kind = TimeSpanArray;
    for (long i = 0; i < n; ++i) v.t.push_back(TS{s[i], ns[i]});
    return v;
}
Value stringsOf(long n, char** s) { Value v; v.kind = StringArray; v.s.assign(s, s + n); return v; }

void giveSpans(const Value& v, long* n, int64_t** s, int64_t** ns) {
    std::vector<int64_t> a, b;
    for (auto& t : v.t) { a.push_back(t.s); b.push_back(t.ns); }
    *n = (long)v.t.size();
    *s = handOut(a);
    *ns = handOut(b);
}

Value* dataOf(void* p) { return static_cast<Value*>(p); }

}  // namespace

// ==== Exports

EXPORT int ffGetResultDescription(int composed, char** description) {
    if (!description) return R(ErrorInvalidArgumentValue, fid::GetResultDescription);
    *description = handOut(std::string(describe(composed >> 16)));
    return R(Success, fid::GetResultDescription);
}

EXPORT int ffGetRuntimeApiVersion(int* major, int* minor) {
    if (!major || !minor) return R(ErrorInvalidArgumentValue, fid::GetRuntimeApiVersion);
    *major = API_VERSION[0];
    *minor = API_VERSION[1];
    return R(Success, fid::GetRuntimeApiVersion);
}

EXPORT int ffGetFreeFlyerVersion(int* major, int* minor, int* build, int* revision) {
    if (!major || !minor || !build || !revision) return R(ErrorInvalidArgumentValue, fid::GetFreeFlyerVersion);
    *major = FREEFLYER_VERSION[0];
    *minor = FREEFLYER_VERSION[1];
    *build = FREEFLYER_VERSION[2];
    *revision = FREEFLYER_VERSION[3];
    return R(Success, fid::GetFreeFlyerVersion);
}

EXPORT int ffCreateEngineWithOutputWindowSupport(int targetMajor, int targetMinor, int consoleMethod, int windowMode, void** engine) {
    const int f = fid::CreateEngineWithOutputWindowSupport;
    if (!engine || consoleMethod < 0 || consoleMethod > 2 || windowMode < 0 || windowMode > 3) return R(ErrorInvalidArgumentValue, f);
    if (targetMajor > API_VERSION[0] || (targetMajor == API_VERSION[0] && targetMinor > API_VERSION[1]))
        return R(ErrorTargetApiVersionNotSupported, f);
    Engine* e = new Engine();
    e->console = consoleMethod;
    *engine = e;
    return R(Success, f);
}

EXPORT int ffCreateEngine(int targetMajor, int targetMinor, int consoleMethod, void** engine) {
    int r = ffCreateEngineWithOutputWindowSupport(targetMajor, targetMinor, consoleMethod, 0, engine);
    return R(r >> 16, fid::CreateEngine);
}

EXPORT int ffDestroyEngine(void* engine) {
    if (!engine) return R(ErrorInvalidArgumentValue, fid::DestroyEngine);
    delete engineOf(engine);
    return R(Success, fid::DestroyEngine);
}

EXPORT int ffKillEngine(void* engine) {
    if (int r = refuse(engine, fid::KillEngine)) return r;
    engineOf(engine)->killed = true;
    return R(Success, fid::KillEngine);
}

EXPORT int ffIsEngineIdle(void* engine, int* idle) {
    if (int r = refuse(engine, fid::IsEngineIdle, idle)) return r;
    *idle = 1;
    return R(Success, fid::IsEngineIdle);
}

EXPORT int ffGetConsoleOutput(void* engine, char** output) {
    if (int r = refuse(engine, fid::GetConsoleOutput, output)) return r;
    Engine& e = *engineOf(engine);
    *output = handOut(e.output);
    e.output.clear();
    return R(Success, fid::GetConsoleOutput);
}

EXPORT int ffFreeMemory(void* memory) {
    free(memory);
    return R(Success, fid::FreeMemory);
}

// An engine call that runs `call` at once (Name) and its asynchronous form (NameAsync).
#define CALLS(Name, params, present, call)                                             \
    EXPORT int ff##Name params {                                                     \
        const int f = fid::Name;                                                     \
        if (int r = refuse(engine, f, present)) return r;                           \
        Engine& e = *engineOf(engine);                                               \
        return call;                                                                 \
    }                                                                                \
    EXPORT int ff##Name##Async params {                                              \
        const int f = fid::Name##Async;                                              \
        if (int r = refuse(engine, f, present)) return r;                           \
        Engine& e = *engineOf(engine);                                               \
        return later(e, call);                                                       \
    }

// The dynamic asynchronous form, whose inputs come from AsyncData that must hold the right kinds.
#define DYNAMIC(Name, params, present, kinds, call)                                  \
    EXPORT int ff##Name##DynamicAsync params {                                       \
        const int f = fid::Name##DynamicAsync;                                       \
        if (int r = refuse(engine, f, present)) return r;                           \
        Engine& e = *engineOf(engine);                                               \
        return later(e, (kinds) ? call : R(ErrorAsyncDataTypeMismatch, f));          \
    }

#define TEXT(data) dataOf(data)->s[0].c_str()

CALLS(LoadMissionPlanFromFile, (void* engine, const char* path), path, loadFile(e, f, path, false, 0))
DYNAMIC(LoadMissionPlanFromFile, (void* engine, void* path), path, dataOf(path)->kind == String,
        loadFile(e, f, TEXT(path), false, 0))
CALLS(LoadMissionPlanFromString, (void* engine, const char* contents, const char* directory), contents && directory,
      loadString(e, f, contents, false, 0))
DYNAMIC(LoadMissionPlanFromString, (void* engine, void* contents, void* directory), contents && directory,
        dataOf(contents)->kind == String && dataOf(directory)->kind == String, loadString(e, f, TEXT(contents), false, 0))
CALLS(LoadFreeFlyerScriptFromFile, (void* engine, const char* path), path, loadFile(e, f, path, true, 0))
DYNAMIC(LoadFreeFlyerScriptFromFile, (void* engine, void* path), path, dataOf(path)->kind == String,
        loadFile(e, f, TEXT(path), true, 0))
CALLS(LoadFreeFlyerScriptFromFile2, (void* engine, const char* path, int mode), path, loadFile(e, f, path, true, mode))
DYNAMIC(LoadFreeFlyerScriptFromFile2, (void* engine, void* path, void* mode), path && mode,
        dataOf(path)->kind == String && dataOf(mode)->kind == Variable, loadFile(e, f, TEXT(path), true, modeOf(*dataOf(mode))))
CALLS(LoadFreeFlyerScriptFromString, (void* engine, const char* contents, const char* directory), contents && directory,
      loadString(e, f, contents, true, 0))
DYNAMIC(LoadFreeFlyerScriptFromString, (void* engine, void* contents, void* directory), contents && directory,
        dataOf(contents)->kind == String && dataOf(directory)->kind == String, loadString(e, f, TEXT(contents), true, 0))
CALLS(LoadFreeFlyerScriptFromString2, (void* engine, const char* contents, const char* directory, int mode),
      contents && directory, loadString(e, f, contents, true, mode))
DYNAMIC(LoadFreeFlyerScriptFromString2, (void* engine, void* contents, void* directory, void* mode),
        contents && directory && mode,
        dataOf(contents)->kind == String && dataOf(directory)->kind == String && dataOf(mode)->kind == Variable,
        loadString(e, f, TEXT(contents), true, modeOf(*dataOf(mode))))

int setUserInfo(Engine& e, int function, const std::vector<std::string>& arguments) {
    e.userInfo = arguments;
    e.executionNumber++;
    return R(Success, function);
}

CALLS(SetUserInfoArguments, (void* engine, long n, char** arguments), arguments || n == 0,
      setUserInfo(e, f, stringsOf(n, arguments).s))
DYNAMIC(SetUserInfoArguments, (void* engine, void* arguments), arguments, dataOf(arguments)->kind == StringArray,
        setUserInfo(e, f, dataOf(arguments)->s))
CALLS(PrepareMissionPlan, (void* engine), true, prepare(e, f))
CALLS(CleanupMissionPlan, (void* engine), true, cleanup(e, f))
CALLS(ExecuteStatement, (void* engine), true, execute(e, f, true, nullptr))
CALLS(ExecuteRemainingStatements, (void* engine), true, execute(e, f, false, nullptr))
CALLS(ExecuteUntilApiLabel, (void* engine, const char* label), label, execute(e, f, false, label))
DYNAMIC(ExecuteUntilApiLabel, (void* engine, void* label), label, dataOf(label)->kind == String,
        execute(e, f, false, TEXT(label)))

EXPORT int ffIsMissionPlanComplete(void* engine, int* complete) {
    if (int r = refuse(engine, fid::IsMissionPlanComplete, complete)) return r;
    Engine& e = *engineOf(engine);
    if (!e.prepared) return R(ErrorInvalidEngineStateForOperation, fid::IsMissionPlanComplete);
    *complete = e.next >= e.plan.size();
    return R(Success, fid::IsMissionPlanComplete);
}

EXPORT int ffGetExecutionNumber(void* engine, int64_t* number) {
    if (int r = refuse(engine, fid::GetExecutionNumber, number)) return r;
    *number = engineOf(engine)->executionNumber;
    return R(Success, fid::GetExecutionNumber);
}

EXPORT int ffGetLocation(void* engine, char** source, long* line, char** statement) {
    if (int r = refuse(engine, fid::GetLocation, source && line && statement)) return r;
    Engine& e = *engineOf(engine);
    *source = handOut(e.locationSource);
    *line = e.locationLine;
    *statement = handOut(e.locationText);
    return R(Success, fid::GetLocation);
}

EXPORT int ffGetMissionPlanDiagnostics(void* engine, int level, long* errorCount, char** errors, long* warningCount,
                                       char** warnings) {
    const int f = fid::GetMissionPlanDiagnostics;
    if (int r = refuse(engine, f, errorCount && errors && warningCount && warnings && level >= 0 && level <= 1)) return r;
    Engine& e = *engineOf(engine);
    *errorCount = e.errorCount;
    *errors = handOut(e.errors[level]);
    *warningCount = e.warningCount;
    *warnings = handOut(e.warnings[level]);
    return R(Success, f);
}

CALLS(EvaluateExpression, (void* engine, const char* expression), expression, evaluateStatement(e, f, expression))
CALLS(AssignExpression, (void* engine, const char* lhs, const char* rhs), lhs && rhs, assign(e, f, lhs, rhs))
CALLS(AssignExpressionReference, (void* engine, const char* lhs, const char* rhs), lhs && rhs, assignReference(e, f, lhs, rhs))

// A plain get fills its out parameters; its Async form stores the value in AsyncData.
#define GETTER(Name, outs, present, out)                                                       \
    EXPORT int ffGetExpression##Name(void* engine, const char* expression, outs) {                \
        const int f = fid::GetExpression##Name;                                                   \
        if (int r = refuse(engine, f, expression && present)) return r;                          \
        Value v;                                                                                  \
        int r = get(*engineOf(engine), f, expression, Name, v);                                   \
        if (r > 0) { out; }                                                                      \
        return r;                                                                                 \
    }                                                                                             \
    EXPORT int ffGetExpression##Name##Async(void* engine, const char* expression, void* data) {   \
        const int f = fid::GetExpression##Name##Async;                                            \
        if (int r = refuse(engine, f, expression && data)) return r;                             \
        return later(*engineOf(engine), get(*engineOf(engine), f, expression, Name, *dataOf(data))); \
    }

#define COMMA ,
// The seven kinds as they leave the library: the out parameters, that they are there, how v fills them.
#define OUT_KINDS(X)                                                                                  \
    X(Variable, double* value, value, *value = v.d[0])                                                \
    X(Array, long* n COMMA double** values, n && values, *n = (long)v.d.size(); *values = handOut(v.d)) \
    X(Matrix, long* rows COMMA long* columns COMMA double** values, rows && columns && values,         \
      *rows = v.rows; *columns = v.columns; *values = handOut(v.d))                                    \
    X(TimeSpan, int64_t* s COMMA int64_t* ns, s && ns, *s = v.t[0].s; *ns = v.t[0].ns)                 \
    X(TimeSpanArray, long* n COMMA int64_t** s COMMA int64_t** ns, n && s && ns, giveSpans(v, n, s, ns)) \
    X(String, char** value, value, *value = handOut(v.s[0]))                                          \
    X(StringArray, long* n COMMA char*** values, n && values, *n = (long)v.s.size(); *values = handOut(v.s))

OUT_KINDS(GETTER)

// Set a name or element from the caller's value, or (DynamicAsync) from AsyncData of that kind.
#define SETTER(Name, params, present, value)                                            \
    CALLS(SetExpression##Name, (void* engine, const char* expression, params), expression && (present), \
          set(e, f, expression, value))                                                    \
    DYNAMIC(SetExpression##Name, (void* engine, const char* expression, void* data), expression && data, \
            dataOf(data)->kind == Name, set(e, f, expression, *dataOf(data)))

// The seven kinds as they enter the library: the parameters, that they are there, the value they make.
#define IN_KINDS(X)                                                                                   \
    X(Variable, double value, true, number(value))                                                    \
    X(Array, long n COMMA const double* values, values || n == 0, arrayOf(n, values))                 \
    X(Matrix, long rows COMMA long columns COMMA const double* values, values || rows * columns == 0,  \
      matrixOf(rows, columns, values))                                                                \
    X(TimeSpan, int64_t s COMMA int64_t ns, true, span(TS{s, ns}))                                    \
    X(TimeSpanArray, long n COMMA const int64_t* s COMMA const int64_t* ns, (s && ns) || n == 0,       \
      spansOf(n, s, ns))                                                                              \
    X(String, const char* value, value, text(value))                                                  \
    X(StringArray, long n COMMA char** values, values || n == 0, stringsOf(n, values))

IN_KINDS(SETTER)

// ---- AsyncData
EXPORT int ffAllocateAsyncData(void** data) {
    if (!data) return R(ErrorInvalidArgumentValue, fid::AllocateAsyncData);
    *data = new Value();
    return R(Success, fid::AllocateAsyncData);
}

EXPORT int ffFreeAsyncData(void* data) {
    if (!data) return R(ErrorInvalidArgumentValue, fid::FreeAsyncData);
    delete dataOf(data);
    return R(Success, fid::FreeAsyncData);
}

#define DATA_SETTER(Name, params, present, value)                                  \
    EXPORT int ffSetAsyncData##Name(void* data, params) {                          \
        if (!data || !(present)) return R(ErrorInvalidArgumentValue, fid::SetAsyncData##Name); \
        *dataOf(data) = value;                                                     \
        return R(Success, fid::SetAsyncData##Name);                                \
    }

IN_KINDS(DATA_SETTER)

#define DATA_GETTER(Name, outs, present, out)                                      \
    EXPORT int ffGetAsyncData##Name(void* data, outs) {                               \
        const int f = fid::GetAsyncData##Name;                                        \
        if (!data || !(present)) return R(ErrorInvalidArgumentValue, f);              \
        const Value& v = *dataOf(data);                                               \
        if (v.kind != Name) return R(ErrorAsyncDataTypeMismatch, f);                        \
        out;                                                                          \
        return R(Success, f);                                                         \
    }

OUT_KINDS(DATA_GETTER)

// ---- Time spans
#define SPAN_CALL(Name, params, present, body)                                     \
    EXPORT int ff##Name params {                                                   \
        if (!(present)) return R(ErrorInvalidArgumentValue, fid::Name);            \
        body;                                                                      \
        return R(Success, fid::Name);                                              \
    }

SPAN_CALL(IsValidTimeSpan, (int64_t s, int64_t ns, int* result), result, *result = valid(TS{s, ns}))
SPAN_CALL(IsUndefinedTimeSpan, (int64_t s, int64_t ns, int* result), result, *result = undefined(TS{s, ns}))
SPAN_CALL(CompareTimeSpans, (int64_t as, int64_t ans, int64_t bs, int64_t bns, int* result), result,
          *result = compare(TS{as, ans}, TS{bs, bns}))
SPAN_CALL(AddTimeSpans, (int64_t as, int64_t ans, int64_t bs, int64_t bns, int64_t* s, int64_t* ns), s && ns,
          TS t = add(TS{as, ans}, TS{bs, bns}); *s = t.s; *ns = t.ns)
SPAN_CALL(SubtractTimeSpans, (int64_t as, int64_t ans, int64_t bs, int64_t bns, int64_t* s, int64_t* ns), s && ns,
          TS t = add(TS{as, ans}, negate(TS{bs, bns})); *s = t.s; *ns = t.ns)
SPAN_CALL(ScaleTimeSpan, (int64_t as, int64_t ans, double factor, int64_t* s, int64_t* ns), s && ns,
          TS t = scale(TS{as, ans}, factor); *s = t.s; *ns = t.ns)
SPAN_CALL(GetUndefinedTimeSpan, (int64_t* s, int64_t* ns), s && ns, *s = UNDEFINED.s; *ns = UNDEFINED.ns)
SPAN_CALL(GetTimeSpanAsSeconds, (int64_t s, int64_t ns, double* result), result, *result = seconds(TS{s, ns}))
SPAN_CALL(GetTimeSpanAsDays, (int64_t s, int64_t ns, double* result), result, *result = seconds(TS{s, ns}) / 86400)

// ---- Sync points: work is done at once, so waits only hand on a kept failure.
EXPORT int ffSynchronize(void* engine, int /*timeout*/, int* result) {
    if (int r = refuse(engine, fid::Synchronize, result)) return r;
    *result = takePending(*engineOf(engine), fid::Synchronize);
    return R(Success, fid::Synchronize);
}

EXPORT int ffSetSyncPointAsync(void* engine, int64_t* point) {
    if (int r = refuse(engine, fid::SetSyncPointAsync, point)) return r;
    *point = ++engineOf(engine)->syncPoints;
    return R(Success, fid::SetSyncPointAsync);
}

namespace {
int waitFor(void* engine, int function, long n, const int64_t* points) {
    if (int r = refuse(engine, function, points && n > 0)) return r;
    Engine& e = *engineOf(engine);
    for (long i = 0; i < n; ++i)
        if (points[i] < 1 || points[i] > e.syncPoints) return R(ErrorInvalidArgumentValue, function);
    return takePending(e, function);
}
}  // namespace

EXPORT int ffWaitForSyncPointAsync(void* engine, int64_t point) {
    return waitFor(engine, fid::WaitForSyncPointAsync, 1, &point);
}

EXPORT int ffWaitForAnySyncPointAsync(void* engine, long n, const int64_t* points) {
    return waitFor(engine, fid::WaitForAnySyncPointAsync, n, points);
}

EXPORT int ffWaitForAllSyncPointsAsync(void* engine, long n, const int64_t* points) {
    return waitFor(engine, fid::WaitForAllSyncPointsAsync, n, points);
}
